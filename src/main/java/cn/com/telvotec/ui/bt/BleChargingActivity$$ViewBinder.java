/*
 * Wires the charging screen's views to its fields and click handlers. The finder looks up each
 * view by id and casts it into the matching field. Back and stop-charge also get debouncing click
 * listeners that call the activity's same-named methods. Unbind clears the fields.
 */
package cn.com.telvotec.ui.bt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class BleChargingActivity$$ViewBinder<T extends BleChargingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error raised when this required view is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.stopCharge, "field 'stopCharge' and method 'stopCharge'");
    target.stopCharge = finder.castView(view, R.id.stopCharge, "field 'stopCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopCharge();
      }
    });
    // Only this view is bound without a click listener; the activity uses it to anchor snackbars.
    view = finder.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.parentView, "field 'parentView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the binder's target from holding onto detached views.
    target.back = null;
    target.stopCharge = null;
    target.parentView = null;
  }
}
