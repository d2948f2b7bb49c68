/*
 * Single no-argument callback, setLoginWhere, that returns nothing.
 */
package cn.com.telvotec.my_interface;

public interface WelcClick {
    void setLoginWhere();
}
