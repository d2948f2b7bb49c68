/*
 * Single-method callback that receives one boolean show flag.
 */
package cn.com.telvotec.my_interface;

public interface ChargingListener {
    void showChargeIdent(boolean show);
}
