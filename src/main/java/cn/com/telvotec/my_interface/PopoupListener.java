/*
 * Two no-argument callbacks, showView and hiddenView, for showing and hiding.
 */
package cn.com.telvotec.my_interface;

public interface PopoupListener {
    void showView();
    void hiddenView();
}
