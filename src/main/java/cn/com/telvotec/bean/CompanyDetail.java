/*
 * Serializable holder for nine strings: unit_code, sp_name, com_rpst, an address, a phone, an
 * email and three fields whose names end in url. Each setter stores its argument and each getter
 * returns it unchanged. No field is trimmed, validated or checked for null, so a value that was
 * never set simply stays null.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

public class CompanyDetail implements Serializable {
    private String unit_code;
    private String sp_name;
    /**
     * The three url fields are plain strings, not java.net.URL, so malformed text is accepted
     * here. Any check on that text can only happen where a caller uses it.
     */
    private String biz_url;
    private String com_addr;
    private String photo_url;
    private String com_phone;
    private String com_hp_url;
    private String ctc_email;
    private String com_rpst;

    public String getUnit_code() {
        return unit_code;
    }

    public void setUnit_code(String unit_code) {
        this.unit_code = unit_code;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public String getBiz_url() {
        return biz_url;
    }

    public void setBiz_url(String biz_url) {
        this.biz_url = biz_url;
    }

    public String getCom_addr() {
        return com_addr;
    }

    public void setCom_addr(String com_addr) {
        this.com_addr = com_addr;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getCom_phone() {
        return com_phone;
    }

    public void setCom_phone(String com_phone) {
        this.com_phone = com_phone;
    }

    public String getCom_hp_url() {
        return com_hp_url;
    }

    public void setCom_hp_url(String com_hp_url) {
        this.com_hp_url = com_hp_url;
    }

    public String getCtc_email() {
        return ctc_email;
    }

    public void setCtc_email(String ctc_email) {
        this.ctc_email = ctc_email;
    }

    public String getCom_rpst() {
        return com_rpst;
    }

    public void setCom_rpst(String com_rpst) {
        this.com_rpst = com_rpst;
    }
}
