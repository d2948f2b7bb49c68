/*
 * Binds the activity's four view fields and its two click handlers, and clears those fields again
 * on unbind. Each view is looked up by id in the source, so bind must run after the layout is set.
 * back and commit get debounced click listeners that call the activity's methods of the same
 * names.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class PlateNumberActivity$$ViewBinder<T extends PlateNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, and castView casts
    // the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.plateNo, "field 'plateNo'");
    target.plateNo = finder.castView(view, R.id.plateNo, "field 'plateNo'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.plateNo = null;
    target.back = null;
    target.commit = null;
    target.spinner = null;
  }
}
