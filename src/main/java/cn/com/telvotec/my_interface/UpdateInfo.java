/*
 * Three callbacks; only updateCircle carries data, a String description.
 */
package cn.com.telvotec.my_interface;

public interface UpdateInfo {
    void updateCircle(String desc);//动态

    void updateIcon();

    void updateAlias();

}
