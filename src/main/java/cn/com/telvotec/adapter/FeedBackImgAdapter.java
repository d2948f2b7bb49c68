/*
 * Shows the images picked for a feedback entry as square cells, one body cell per file path in
 * data. While there are three or fewer paths, a trailing footer cell with a camera icon is added.
 * Tapping the footer asks the OnPhotoChoiceListener for a new photo. A body cell's delete button
 * removes that path, refreshes the cells and reports the changed list through
 * Callbacksetting.listSet. The cell size comes from the width sw given to the constructor.
 */
package cn.com.telvotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.Callbacksetting;
import cn.com.telvotec.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeedBackImgAdapter extends BaseAdapter<BaseViewHolder> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        // The view type is the ordinal of ViewType returned by getItemViewType, so FOOTER marks
        // the camera cell.
        if (ViewType.FOOTER.ordinal() == viewType) {
            baseViewHolder = new FooterViewHolder(layoutInflater
                    .inflate(R.layout.item_feedback_img, parent, false));
        } else {
            baseViewHolder = new BodyViewHolder(layoutInflater
                    .inflate(R.layout.item_feedback_img, parent, false), context);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer exists only at index data.size(), and getItemCount only adds that index while
        // there are three or fewer paths.
        if (position == data.size()) {
            ((FooterViewHolder) holder).img.setImageResource(R.drawable.ic_camera_tag);
        } else {
            ImageView img = ((BodyViewHolder) holder).img;
            ImageLoader.getInstance().displayImage("file://" + data.get(position), img);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == data.size()) {
            return ViewType.FOOTER.ordinal();
        } else {
            return ViewType.BODY.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // With 3 paths there are 4 items and the footer is at position 3. With 4 paths there are 4
        // items and no footer, so no more pictures can be added.
        return data.size() > 3 ? data.size() : data.size() + 1;
    }

    private List<String> data;
    public Callbacksetting vcontext;
    double sw;
    int wid;

    public FeedBackImgAdapter(Context context, List<String> data, double sw, Callbacksetting con) {
        this.context = context;
        this.vcontext = con;
        this.data = data;
        this.sw = sw;
        layoutInflater = LayoutInflater.from(context);
        // Each cell's side is a quarter of what remains after 50 is taken from sw. For example, sw
        // 1080 gives (1080 − 50) / 4 = 257.5, truncated to 257.
        wid = (int) ((sw - 50) / 4);
    }

    class BodyViewHolder extends BaseViewHolder {
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.delImg)
        ImageView delImg;

        @OnClick(R.id.delImg)
        void delImg() {
            // The path is removed at the holder's current position. Redrawing the whole list then
            // shifts the later cells and brings the footer back once three or fewer paths remain.
            data.remove(getAdapterPosition());
            FeedBackImgAdapter.this.notifyDataSetChanged();
            vcontext.listSet(data);
        }

        public BodyViewHolder(View itemView, Context context) {
            super(itemView);
            // img is read right after super(itemView), so it must already be bound by the time the
            // base constructor returns.
            setImgSize(img, wid);
        }
    }

    class FooterViewHolder extends BaseViewHolder {
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.delImg)
        ImageView delImg;

        @OnClick(R.id.img)
        void choiceImg() {
            if (onPhotoChoiceListener != null) {
                onPhotoChoiceListener.onPhotoChoice();
            }
        }

        public FooterViewHolder(View itemView) {
            super(itemView);
            // The footer reuses the body layout, so its delete icon is hidden.
            delImg.setVisibility(View.GONE);
            setImgSize(img, wid);
            // FIT_XY stretches the camera icon to fill the square cell.
            img.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * The layout params are cast to FrameLayout.LayoutParams, so the image's parent must be a
     * FrameLayout. The image becomes wid by wid with a margin of 5 on each side.
     */
    public static void setImgSize(ImageView img, int wid) {
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) img.getLayoutParams();
        linearParams.width = wid;
        linearParams.height = wid;
        linearParams.setMargins(5, 5, 5, 5);
        img.setLayoutParams(linearParams);
    }

    public enum ViewType {
        BODY, FOOTER
    }

    /**
     * May be null. choiceImg checks for null, so a footer tap does nothing until a listener is
     * set.
     */
    OnPhotoChoiceListener onPhotoChoiceListener;

    public void setOnPhotoChoiceListener(
            OnPhotoChoiceListener onPhotoChoiceListener) {
        this.onPhotoChoiceListener = onPhotoChoiceListener;
    }

    public interface OnPhotoChoiceListener {
        void onPhotoChoice();
    }
}
