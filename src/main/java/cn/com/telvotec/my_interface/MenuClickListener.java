/*
 * Six no-argument callbacks, one per menu entry, none returning a value.
 */
package cn.com.telvotec.my_interface;

public interface MenuClickListener {
    void clickHome();
    void clickPoint();
    void clickStation();
    void clickNearby();
    void clickAll();
    void clickOther();
}
