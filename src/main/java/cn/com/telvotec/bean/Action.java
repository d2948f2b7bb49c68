package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * One entry of the get_url table (Api.urls): an action name and the address that is appended to
 * base_url. The JSON keys are the field names, e.g. {"urlName":"loginAction","urlAddress":"/api/app/api/login/hash"}.
 */
public class Action implements Serializable {
    private String urlName;
    private String urlAddress;

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }
}
