/*
 * Starts the camera, gallery and crop screens with startActivityForResult, and builds the bottom
 * dialog that offers camera and gallery. Camera and crop each write to a fresh path from
 * FileUtil.getIconPath and return that path at once. The caller must therefore keep the path until
 * onActivityResult brings the matching request code. getMimeType then maps a chosen file to one of
 * the three upload types.
 */
package cn.com.telvotec.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import cn.com.telvotec.R;
import cn.com.telvotec.util.BitmapUtil;
import cn.com.telvotec.util.FileUtil;
import cn.com.telvotec.util.UIUtils;

import java.io.File;
import java.util.Locale;

/**
 * 选图: 拍照、相册、裁剪. 结果由调用的 Activity 在 onActivityResult 里按请求码处理.
 */
public class PicManager {

    /** 拍照 */
    public static final int REQUEST_CAMERA = 3003;
    /** 相册 */
    public static final int REQUEST_ALBUM = 2730;
    /** 裁剪 */
    public static final int REQUEST_CROP = 3276;

    /** 头像裁剪后的边长(px) */
    private static final int CROP_SIZE = 300;

    /**
     * 底部的选择框: 拍照 (camera_alterphoto)、相册 (album_alterphoto)、取消 (cancel_alterphoto),
     * 点击都交给 listener. 返回已显示的对话框.
     */
    public AlertDialog showChoiceWindow(Activity activity, View.OnClickListener listener) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dl_choice_photo, null);
        AlertDialog adl = new AlertDialog.Builder(activity, R.style.popupDialog).create();
        // show() must come before setContentView: AlertDialog installs its own content when first
        // shown, which would replace a view set earlier.
        adl.show();
        Window window = adl.getWindow();
        if (window != null) {
            window.setContentView(contentView);
            // Width is UIUtils.getScreenWidth less 40; for example, 1080 gives a 1040-wide dialog.
            // Height wraps the content.
            window.setLayout(UIUtils.getScreenWidth(activity) - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // All three buttons share the caller's listener. It must tell them apart by view id and
        // dismiss the returned dialog itself, since nothing here dismisses it.
        contentView.findViewById(R.id.camera_alterphoto).setOnClickListener(listener);
        contentView.findViewById(R.id.album_alterphoto).setOnClickListener(listener);
        contentView.findViewById(R.id.cancel_alterphoto).setOnClickListener(listener);
        return adl;
    }

    /**
     * 打开相机, 照片写到新文件 (请求码 3003). 返回照片路径.
     */
    public String callCamera(Activity activity) {
        String path = FileUtil.getIconPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full picture to path rather than return a small
        // bitmap in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
        // The path comes back even when no camera app was found; then nothing is written there and
        // no 3003 result arrives.
        return path;
    }

    /**
     * 打开相册选一张图片 (请求码 2730)
     */
    public void callAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_ALBUM);
    }

    /**
     * 相册返回的 Uri 换成文件路径, 取不到时为 null
     */
    public String getPathByUri(Activity activity, Uri uri) {
        return BitmapUtil.getPath(activity, uri);
    }

    /**
     * 把 path 的图片裁成正方形 (请求码 3276), 结果写到新文件. 返回结果文件的路径.
     * 没有裁剪程序时不裁, 返回原路径.
     */
    public String callCrop(Activity activity, String path) {
        String out = FileUtil.getIconPath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        // These extras ask the crop screen for a 1:1 crop scaled to 300 by 300, saved as JPEG to
        // out rather than returned in the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(out)));
        intent.putExtra("outputFormat", "JPEG");
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的图片裁剪程序", Toast.LENGTH_SHORT).show();
            // With no crop app, the original path comes back and no REQUEST_CROP result follows,
            // so the caller can use it as is.
            return path;
        }
        return out;
    }

    /**
     * 可上传的图片类型 (png, jpeg, tiff), 其他为 null
     */
    public String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        // Lower-casing makes PHOTO.JPG match ".jpg". A fixed Locale.US keeps locale case rules,
        // such as the Turkish dotless i, from changing the suffix.
        String p = path.toLowerCase(Locale.US);
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".tif") || p.endsWith(".tiff")) {
            return "image/tiff";
        }
        // Any other ending, such as .gif, .webp or no extension, yields null.
        return null;
    }
}
