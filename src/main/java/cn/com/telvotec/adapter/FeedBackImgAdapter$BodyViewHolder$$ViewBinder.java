/*
 * Connects a FeedBackImgAdapter.BodyViewHolder to its row. It finds the required img and delImg
 * views, stores them in the holder, and sends debounced clicks on delImg to the holder's delImg
 * method, which deletes that picture. unbind clears both fields.
 */
package cn.com.telvotec.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class FeedBackImgAdapter$BodyViewHolder$$ViewBinder<T extends FeedBackImgAdapter.BodyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.delImg, "field 'delImg' and method 'delImg'");
    target.delImg = finder.castView(view, R.id.delImg, "field 'delImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The debouncing listener drops repeated clicks, so one fast double tap removes one
          // picture, not two.
          target.delImg();
        }
      });
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.delImg = null;
  }
}
