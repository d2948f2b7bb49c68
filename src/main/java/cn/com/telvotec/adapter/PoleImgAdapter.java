/*
 * Pages through a list of image addresses in a ViewPager. instantiateItem creates one full-size,
 * black-backed ImageView per page and destroyItem removes it. The page view itself is the key
 * object handed to the pager, which is why isViewFromObject compares by identity. Addresses are
 * loaded as given, without toImageUrl, using options built once.
 */
package cn.com.telvotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.telvotec.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Full-screen pages of a station's photos, one image address per page. Tapping a page closes the
 * viewer when it is an activity.
 */
public class PoleImgAdapter extends PagerAdapter {
    private Context context;
    private List<String> data;
    private DisplayImageOptions options;

    public PoleImgAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        // The default image covers loading, an empty address and a failed load. Results are cached
        // in memory and on disk, so paging back does not refetch.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are not recycled, so each page gets a fresh view. destroyItem must remove what
        // this method adds, or the container would keep stale pages.
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setBackgroundColor(Color.BLACK);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a context that is not an activity, a tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is already in the container when the load starts; the loading image fills it
        // until the picture arrives.
        ImageLoader.getInstance().displayImage(data.get(position), img, options);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
