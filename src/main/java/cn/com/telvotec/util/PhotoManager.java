/*
 * Lazily created singleton that launches the system camera with an output file and returns that
 * file's path.
 */
package cn.com.telvotec.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照
 */
public class PhotoManager {

    /** 拍照的请求码 */
    public static final int REQUEST_CAMERA = 3003;

    private static PhotoManager instance;

    private PhotoManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized PhotoManager getInstance() {
        if (instance == null) {
            instance = new PhotoManager();
        }
        return instance;
    }

    /**
     * 打开相机, 照片写到新文件; 结果以请求码 {@link #REQUEST_CAMERA} 返回. 返回照片路径.
     */
    public String callCamera(Activity activity) {
        String path = FileUtil.getIconPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the image to this file, so the caller keeps the returned path to read
        // the photo when the REQUEST_CAMERA result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return path;
    }
}
