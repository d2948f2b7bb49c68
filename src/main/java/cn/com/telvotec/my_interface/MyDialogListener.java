/*
 * Two no-argument callbacks, sure and cancel, one for each dialog outcome.
 */
package cn.com.telvotec.my_interface;

public interface MyDialogListener {
    void sure();
    void cancel();
}
