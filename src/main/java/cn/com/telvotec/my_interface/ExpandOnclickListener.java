/*
 * Single callback passing an int position together with an isShow boolean.
 */
package cn.com.telvotec.my_interface;

public interface ExpandOnclickListener {
    void onclick(int position,boolean isShow);
}
