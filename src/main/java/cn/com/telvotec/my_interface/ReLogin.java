/*
 * Two no-argument callbacks that report login success and login failure separately.
 */
package cn.com.telvotec.my_interface;

public interface ReLogin {
    void loginSuccess();

    void loginFail();
}
