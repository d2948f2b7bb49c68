/*
 * Four no-argument callbacks: wifiType, mobileType, connectFail and connectSuc.
 */
package cn.com.telvotec.my_interface;

public interface NetListener {
    void wifiType();

    void mobileType();

    void connectFail();

    void connectSuc();
}
