package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.manager.ImgLoaderManager;
import cn.com.telvotec.bean.Api;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Picture grid of an article: one cropped thumbnail per picture address. The caller handles taps.
 */
public class ArticlePhotoAdapter extends ListRowAdapter<String> {
    private DisplayImageOptions options;

    public ArticlePhotoAdapter(List<String> data, Context context) {
        super(context, data);
        options = ImgLoaderManager.getOptions(R.drawable.default_img, new SimpleBitmapDisplayer());
    }

    /**
     * Address to load a stored picture from. A full address (with a scheme) is used as it is; a
     * bare file reference ("capsule/md5" or a hash, as the upload returns) is fetched from the
     * file service under base_url, the same way DetailFragment builds station photo addresses.
     */
    public static String toImageUrl(String pic) {
        if (pic == null || pic.trim().equals("")) {
            return "";
        }
        pic = pic.trim();
        if (pic.contains("://")) {
            return pic;
        }
        Api api = BootstrapApplication.getInstance() == null ? null : BootstrapApplication.getInstance().getApi();
        if (api == null || api.getBase_url() == null) {
            return pic;
        }
        return api.getBase_url() + "api/pub/api/get_file/hash/" + pic;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView img;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.v_item_photo, viewGroup, false);
            img = (ImageView) view.findViewById(R.id.v_photo_img);
            view.setTag(img);
        } else {
            img = (ImageView) view.getTag();
        }
        ImageLoader.getInstance().displayImage(toImageUrl(data.get(i)), img, options);
        return view;
    }
}
