// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor: the image of a marker.
// A descriptor made from a resource turns it into a bitmap when first needed (PNG or XML
// drawable alike); bitmaps of resources are shared between descriptors.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private static final SparseArray<Bitmap> RESOURCE_BITMAPS = new SparseArray<Bitmap>();

    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    BitmapDescriptor(Bitmap bitmap) {
        this.resId = 0;
        this.bitmap = bitmap;
    }

    /** The bitmap, made with the context given to SDKInitializer when it comes from a resource. */
    public Bitmap getBitmap() {
        return getBitmap(SDKInitializer.getContext());
    }

    Bitmap getBitmap(Context context) {
        if (bitmap == null && resId != 0 && context != null) {
            synchronized (RESOURCE_BITMAPS) {
                bitmap = RESOURCE_BITMAPS.get(resId);
                if (bitmap == null) {
                    bitmap = render(context, resId);
                    RESOURCE_BITMAPS.put(resId, bitmap);
                }
            }
        }
        return bitmap;
    }

    @SuppressWarnings("deprecation")
    private static Bitmap render(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        float density = context.getResources().getDisplayMetrics().density;
        int fallback = Math.round(24 * density);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(b));
        return b;
    }
}
