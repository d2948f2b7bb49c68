/*
 * Single callback, jump, that receives one int id.
 */
package cn.com.telvotec.my_interface;

public interface JumpPoleListener {
    void jump(int id);
}
