/*
 * Turns image-picker Uris into file paths and decodes images scaled down by a power-of-two sample
 * size. It also re-encodes bitmaps as JPEG until they fit a byte limit and crops bitmaps to
 * circles. getPath dispatches on the Uri's kind and authority, and its content-provider cases end
 * in getDataColumn's query for the DATA column. decodeSampled is shared with FileUtil, which
 * passes its own size limits.
 */
package cn.com.telvotec.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片工具
 */
public class BitmapUtil {

    /** 压缩后的最大尺寸 */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    /** 压缩后的最大字节数 */
    private static final int MAX_BYTES = 300 * 1024;

    /**
     * 把相册返回的 Uri 换成文件路径 (含 4.4 以后的文档 Uri). 取不到时为 null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris exist only from API 19 on; on older versions, and for plain Uris, the
        // scheme checks below apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // These document ids have the form "volume:relative path". Only the primary volume
                // is mapped to a path under external storage; other volumes yield null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Ids with this prefix already carry the file path after the four-character
                // prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media document ids have the form "type:row id". The type picks the media table,
                // and the row id becomes the _id selection argument.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the DATA column of the first matching row. It returns null when the query gives no
     * cursor or no rows, lacks the column, or throws. The cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 文件字节数, 文件不存在时为 0
     */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * 读出图片并压缩: 按比例缩到 480x800 以内, 再按质量压到约 300KB 以内.
     * 读不出时为 null.
     */
    public static Bitmap getimage(String path) {
        Bitmap bitmap = decodeSampled(path, MAX_WIDTH, MAX_HEIGHT);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality starts at 90 and drops by 10 per pass, stopping at a floor of 10, until the JPEG
        // fits in MAX_BYTES. For example, if quality 90 gives 500 KB and 80 gives 280 KB, the loop
        // stops after one step at 80.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            // reset discards the earlier, too-large encoding, so the stream holds only the latest
            // attempt.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The returned bitmap carries the JPEG loss of the final quality; if decoding those bytes
        // fails, the sampled but uncompressed bitmap is returned instead.
        Bitmap compressed = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        return compressed == null ? bitmap : compressed;
    }

    /**
     * 按 inSampleSize 读出不超过 maxWidth x maxHeight (大约) 的图片
     */
    static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the image bounds into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // When the bounds cannot be read, for example from a missing or non-image file, sample
        // stays 1 and the second decode returns null.
        if (options.outWidth > 0 && options.outHeight > 0) {
            // 长边对长边
            int w = Math.min(options.outWidth, options.outHeight);
            int h = Math.max(options.outWidth, options.outHeight);
            // Doubles sample while the image, halved once more, would still reach either limit.
            // For 3000x4000 with limits 480x800: at sample 1, 1500 and 2000 pass; at 2, 750 and
            // 1000 pass; at 4, 375 and 500 fail both. So sample is 4 and the result is about
            // 750x1000.
            while (w / (sample * 2) >= maxWidth || h / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 裁成圆形 (取中间的正方形)
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output square's side is the shorter edge; for a 200x300 bitmap it is 200, and the
        // source square starts 50 pixels down.
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Rect src = new Rect(left, top, left + size, top + size);
        Rect dst = new Rect(0, 0, size, size);
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
