package cn.com.telvotec.my_interface;

/**
 * cancelFvi receives the position of the entry being acted on.
 */
public interface CancelFavorite {
    void cancelFvi(int position);
}
