/*
 * Wires the feedback screen's views into FeedBackActivity: bind looks up six views by id, stores
 * each in the matching field and attaches click handlers for back and commit, and unbind clears
 * the same six fields. If the layout lacks any of these ids, findRequiredView fails during bind,
 * so the layout must contain every id listed here.
 */
package cn.com.telvotec.ui.info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class FeedBackActivity$$ViewBinder<T extends cn.com.telvotec.ui.info.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debounced listener calls target.back(), so a rapid double tap does not run it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.countText, "field 'countText'");
    target.countText = finder.castView(view, R.id.countText, "field 'countText'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    // Debouncing matters most here, because commit starts the upload chain and a second run while
    // the first is in flight would start another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.imgCountText, "field 'imgCountText'");
    target.imgCountText = finder.castView(view, R.id.imgCountText, "field 'imgCountText'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay on the views.
    target.back = null;
    target.editText = null;
    target.recyclerView = null;
    target.countText = null;
    target.commit = null;
    target.imgCountText = null;
  }
}
