/*
 * Wires the feedback footer row's layout and button to its holder. bind fills both fields and
 * attaches a click listener to the button that calls the holder's feedBack; unbind clears the
 * fields.
 */
package cn.com.telvotec.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class FeedbackDetailAdapter$FooterViewHolder$$ViewBinder<T extends FeedbackDetailAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentLinear, "field 'contentLinear'");
    target.contentLinear = finder.castView(view, R.id.contentLinear, "field 'contentLinear'");
    view = finder.findRequiredView(source, R.id.feedBackBtn, "field 'feedBackBtn' and method 'feedBack'");
    target.feedBackBtn = finder.castView(view, R.id.feedBackBtn, "field 'feedBackBtn'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls feedBack only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.feedBack();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listener stays set on the button.
   */
  @Override public void unbind(T target) {
    target.contentLinear = null;
    target.feedBackBtn = null;
  }
}
