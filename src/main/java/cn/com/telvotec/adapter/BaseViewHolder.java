/*
 * Abstract RecyclerView holder whose constructor binds a subclass's ButterKnife-annotated fields
 * to the item view, giving every subclass ready views plus a helper for setting a drawable
 * resource on an ImageView.
 */
package cn.com.telvotec.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected ImageLoader imageLoader;

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }


    protected void setImageRes(ImageView imageView, int resPicId) {
        imageView.setImageResource(resPicId);
    }


    protected void setImageUrl(ImageView imageView, String url) {
    }


}
