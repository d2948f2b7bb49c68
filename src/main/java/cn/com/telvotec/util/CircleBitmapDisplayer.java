/*
 * Universal-Image-Loader displayer that shows each loaded bitmap cropped to a centered circle by
 * BitmapUtil.toRoundBitmap, with transparent corners; a null bitmap is shown as null.
 */
package cn.com.telvotec.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆形头像显示 (Universal-Image-Loader 用)
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
    }
}
