/*
 * Shows each picture reference of a feedback message as one v_item_feed_img cell, in list order.
 * For display, the reference goes through ArticlePhotoAdapter.toImageUrl and is then loaded by the
 * shared ImageLoader. A tap instead passes the raw reference, not that converted address, to
 * ShowPicAcitivity with isLocal false.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.telvotec.R;
import cn.com.telvotec.manager.ImgLoaderManager;
import cn.com.telvotec.ui.ShowPicAcitivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pictures of one feedback message ("capsule/md5" references as uploaded). A tap shows the picture
 * full screen. A null list shows as empty.
 */
public class FeedDetailImgAdapter extends ListRowAdapter<String> {
    private DisplayImageOptions options;

    public FeedDetailImgAdapter(Context context, List<String> data) {
        super(context, data);
        options = ImgLoaderManager.getOptions(R.drawable.default_img, new SimpleBitmapDisplayer());
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ImageView img;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_feed_img, viewGroup, false);
            img = (ImageView) view.findViewById(R.id.v_feed_img);
            view.setTag(img);
        } else {
            img = (ImageView) view.getTag();
        }
        ImageLoader.getInstance().displayImage(ArticlePhotoAdapter.toImageUrl(data.get(i)), img, options);
        // A new listener is set on each call, so a recycled cell opens the picture at its current
        // position i, not the one it was first inflated for.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowPicAcitivity.class);
                // This is data.get(i) as stored, read at tap time rather than bind time.
                intent.putExtra("path", data.get(i));
                intent.putExtra("isLocal", false);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
