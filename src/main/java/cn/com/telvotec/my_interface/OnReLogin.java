/*
 * Single callback, onRelogin, that reports a boolean success result.
 */
package cn.com.telvotec.my_interface;

public interface OnReLogin {
    void onRelogin(boolean success);
}
