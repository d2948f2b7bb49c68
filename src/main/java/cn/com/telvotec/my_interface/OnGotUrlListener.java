/*
 * Single callback, onGot, reporting success or failure as a boolean.
 */
package cn.com.telvotec.my_interface;

public interface OnGotUrlListener {
    void onGot(boolean success);
}
