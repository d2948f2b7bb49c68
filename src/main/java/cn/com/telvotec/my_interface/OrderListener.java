/*
 * Three callbacks keyed by list position; goPay also takes an online-payment flag.
 */
package cn.com.telvotec.my_interface;

public interface OrderListener {
    void jump(int pos);

    void jumpDetail(int pos);

    void goPay(int pos,boolean isPayOnLine);
}
