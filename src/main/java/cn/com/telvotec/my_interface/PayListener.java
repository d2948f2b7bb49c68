/*
 * Single goPay callback taking a position and an online-payment boolean.
 */
package cn.com.telvotec.my_interface;

public interface PayListener {
    void goPay(int pos,boolean isPayOnLine);
}
