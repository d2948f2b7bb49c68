/*
 * Reads the screen's pixel width, height or density from the context's display metrics.
 */
package cn.com.telvotec.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 系统信息
 */
public class SysUtil {

    public enum ScreenAttr {
        /** 屏宽(px) */
        WIDTH,
        /** 屏高(px) */
        HEIGHT,
        /** 屏幕密度 */
        DENSITY
    }

    /**
     * 屏幕属性
     */
    public static float getScreenAttr(Context context, ScreenAttr attr) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        switch (attr) {
            case WIDTH:
                return metrics.widthPixels;
            case HEIGHT:
                return metrics.heightPixels;
            case DENSITY:
            default:
                // DENSITY and any other value fall through to density; the int pixel sizes above
                // are widened to float.
                return metrics.density;
        }
    }
}
