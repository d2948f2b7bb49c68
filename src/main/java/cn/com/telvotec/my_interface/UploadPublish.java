/*
 * Single no-argument callback, upload, that returns nothing.
 */
package cn.com.telvotec.my_interface;

public interface UploadPublish {
    void upload();
}
