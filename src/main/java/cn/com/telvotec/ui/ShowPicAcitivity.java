/*
 * Shows one picture full screen from the Intent's "path" and "isLocal" extras, loaded through the
 * shared ImageLoader instance. onCreate binds the image, progress and failure views and then calls
 * showPic, which builds the address and starts the load. The load listener switches the progress
 * and failure views as the load moves on. Both the root view and the image finish the activity on
 * a tap.
 */
package cn.com.telvotec.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.ArticlePhotoAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows one picture full screen. Extras: "path" (a file path when "isLocal" is true, else an
 * image address) and "isLocal". A tap anywhere closes it.
 */
public class ShowPicAcitivity extends BaseActivity {

    private ImageView img;
    private View progress;
    private View failTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.v_activity_show_pic);
        img = (ImageView) findViewById(R.id.v_show_pic_img);
        progress = findViewById(R.id.v_show_pic_progress);
        failTip = findViewById(R.id.v_show_pic_fail);
        findViewById(R.id.v_show_pic_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showPic();
    }

    private void showPic() {
        String path = getIntent().getStringExtra("path");
        boolean isLocal = getIntent().getBooleanExtra("isLocal", false);
        // A missing or blank path skips loading and shows the failure tip at once; the progress
        // view is hidden in case the layout shows it.
        if (path == null || path.trim().equals("")) {
            progress.setVisibility(View.GONE);
            failTip.setVisibility(View.VISIBLE);
            return;
        }
        String uri;
        if (isLocal) {
            uri = path.startsWith("file://") ? path : "file://" + path;
        } else {
            // Non-local paths go through ArticlePhotoAdapter.toImageUrl to form the address handed
            // to the loader.
            uri = ArticlePhotoAdapter.toImageUrl(path);
        }
        // Only non-local images are written to the disk cache. RGB_565 stores two bytes per pixel
        // instead of four, and EXIF orientation is applied.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(!isLocal)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(uri, img, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                progress.setVisibility(View.VISIBLE);
                failTip.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                progress.setVisibility(View.GONE);
                failTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // On completion only the progress is hidden; the failure tip stays as
                // onLoadingStarted left it, hidden.
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                progress.setVisibility(View.GONE);
            }
        });
    }
}
