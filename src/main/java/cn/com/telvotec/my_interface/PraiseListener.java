/*
 * Single callback, praise, receiving an int id and an int position.
 */
package cn.com.telvotec.my_interface;

public interface PraiseListener {
    void praise(int id,int pos);
}
