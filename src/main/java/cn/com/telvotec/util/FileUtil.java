/*
 * Handles files for the photo flow: it names new image files under IMG_DIR, straightens and
 * shrinks taken or picked photos, and saves bitmaps. It also reads text files, deletes file trees
 * and opens the system installer. Image decoding and Uri lookup are delegated to BitmapUtil.
 * handlerImgFromCamera decides from the path whether to overwrite a photo in place or write it to
 * a new file from getIconPath.
 */
package cn.com.telvotec.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

    /** 拍照、压缩后的图片放在这里 */
    public static final String IMG_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Raltatec/img/";

    /** 超过这个大小的照片要压缩 */
    private static final long MAX_IMG_BYTES = 700 * 1024;

    /**
     * 新图片文件的路径 (.jpg), 目录已建好
     */
    public static String getIconPath() {
        // The folder is created here, so callers can open the returned path for writing straight
        // away.
        File dir = new File(IMG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond time stamp in the name keeps paths distinct for calls made at least a
        // millisecond apart.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date())
                + ".jpg";
        return IMG_DIR + name;
    }

    /**
     * 文件字节数, 文件不存在时为 0
     */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * 读出缩小的图片 (480x800 以内), 读不出时为 null
     */
    public static Bitmap getSmalImage(String path) {
        return BitmapUtil.decodeSampled(path, 480, 800);
    }

    /**
     * 保存图片: .png 存 PNG, 其他存 JPEG
     */
    public static void saveMyBitmap(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The format follows the extension, ignoring case: "a.PNG" is saved as lossless PNG at
            // quality 100, and anything else as JPEG at 90.
            if (file.getName().toLowerCase(Locale.US).endsWith(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
        } finally {
            // Closed in finally, so the file handle is released even when compress throws.
            out.close();
        }
    }

    /**
     * 处理照片: 按 EXIF 方向转正, 超过 700KB 的缩小. 不需要处理时返回原路径.
     * 本应用拍的照片 (在 {@link #IMG_DIR} 下) 就地改写; 别处的图片 (如相册) 不动,
     * 处理结果写到新文件并返回新路径.
     */
    public static String handlerImgFromCamera(String path) throws Exception {
        if (path == null) {
            throw new FileNotFoundException("path is null");
        }
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        int degree = readDegree(path);
        // Returns the original path untouched when the photo is upright and at most 700 KB.
        // Otherwise it is decoded within about 720x1280 by power-of-two sampling and re-encoded.
        if (degree == 0 && file.length() <= MAX_IMG_BYTES) {
            return path;
        }
        Bitmap bitmap = BitmapUtil.decodeSampled(path, 720, 1280);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Rotates by the EXIF angle with filtering; for 90 and 270 the new bitmap has its
            // width and height swapped.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // Only JPEG-named files inside IMG_DIR are overwritten. A .png there, or any file
        // elsewhere, gets a fresh .jpg path, so the output is always a JPEG file under IMG_DIR
        // whose extension matches its content.
        String out = file.getAbsolutePath().startsWith(new File(IMG_DIR).getAbsolutePath())
                && !path.toLowerCase(Locale.US).endsWith(".png") ? path : getIconPath();
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
        } finally {
            fos.close();
        }
        return out;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle. Mirrored orientations, missing tags and
     * unreadable files all give 0, so such photos are left unrotated.
     */
    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 相册等返回的 Uri 换成文件路径, 取不到时为 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        return BitmapUtil.getPath(context, uri);
    }

    /**
     * 读文本文件 (UTF-8), 读不到时为 ""
     */
    public static String readSDTxtFile(String path) {
        if (path == null) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The whole file is buffered before it is decoded as UTF-8, so multi-byte characters
            // split across 4096-byte reads still decode correctly.
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 删除文件或目录 (含目录下的所有文件)
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete does not remove a non-empty directory. If
        // listFiles returns null, only the delete attempt on the directory itself remains.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when the context is not an Activity, such as an application or
        // service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // targetSdkVersion 23: file:// Uri 可直接交给安装程序
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
