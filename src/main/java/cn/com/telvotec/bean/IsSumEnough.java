package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * Result of a balance check: the is_enough flag, which defaults to false, and
 * telvotec_security_money as a string.
 */
public class IsSumEnough implements Serializable {
    private boolean is_enough;
    private String telvotec_security_money;

    public String getTelvotec_security_money() {
        return telvotec_security_money;
    }

    public void setTelvotec_security_money(String telvotec_security_money) {
        this.telvotec_security_money = telvotec_security_money;
    }

    public boolean is_enough() {
        return is_enough;
    }

    public void setIs_enough(boolean is_enough) {
        this.is_enough = is_enough;
    }
}
