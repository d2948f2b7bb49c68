/*
 * Connects a FeedBackImgAdapter.FooterViewHolder to its cell. Debounced clicks on img go to the
 * holder's choiceImg, and delImg is only stored, never given a listener. unbind clears both fields
 * afterwards.
 */
package cn.com.telvotec.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class FeedBackImgAdapter$FooterViewHolder$$ViewBinder<T extends FeedBackImgAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img' and method 'choiceImg'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Because this listener debounces clicks, a quick double tap asks for a photo only once.
          target.choiceImg();
        }
      });
    view = finder.findRequiredView(source, R.id.delImg, "field 'delImg'");
    target.delImg = finder.castView(view, R.id.delImg, "field 'delImg'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.delImg = null;
  }
}
