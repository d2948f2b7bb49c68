/*
 * Wires the feedback list screen's four views into FeedbackListActivity by id. The feedback
 * button's debounced click calls onViewClicked and the back view's calls back, and unbind nulls
 * the same four fields. If any id is missing from the layout, findRequiredView fails during bind.
 */
package cn.com.telvotec.ui.info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class FeedbackListActivity$$ViewBinder<T extends cn.com.telvotec.ui.info.FeedbackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedBackBtn, "field 'feedBackBtn' and method 'onViewClicked'");
    target.feedBackBtn = finder.castView(view, R.id.feedBackBtn, "field 'feedBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.nilImg, "field 'nilImg'");
    target.nilImg = finder.castView(view, R.id.nilImg, "field 'nilImg'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * The activity's handler checks that recyclerView and nilImg are not null, and clearing them
   * here lets it skip updates after the screen is gone.
   */
  @Override
  public void unbind(T target) {
    target.feedBackBtn = null;
    target.nilImg = null;
    target.recyclerView = null;
    target.back = null;
  }
}
