package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * A picture of a feedback: the "capsule/md5" reference it got when it was uploaded.
 */
public class ImageRes implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
