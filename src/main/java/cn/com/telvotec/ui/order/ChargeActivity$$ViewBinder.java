/*
 * Binds ChargeActivity's five view fields to the views with matching ids in the given source, and
 * sends clicks on back, timeCharge and kwhCharge to the activity's back(), chargeByTime() and
 * chargeByKwh(). bind must run before the activity touches any of these fields. unbind clears the
 * field references again.
 */
package cn.com.telvotec.ui.order;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class ChargeActivity$$ViewBinder<T extends cn.com.telvotec.ui.order.ChargeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted text names
    // the field. Binding therefore stops at the first absent view.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.timeEdit, "field 'timeEdit'");
    target.timeEdit = finder.castView(view, R.id.timeEdit, "field 'timeEdit'");
    view = finder.findRequiredView(source, R.id.timeCharge, "field 'timeCharge' and method 'chargeByTime'");
    target.timeCharge = finder.castView(view, R.id.timeCharge, "field 'timeCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chargeByTime();
      }
    });
    view = finder.findRequiredView(source, R.id.kwhEdit, "field 'kwhEdit'");
    target.kwhEdit = finder.castView(view, R.id.kwhEdit, "field 'kwhEdit'");
    view = finder.findRequiredView(source, R.id.kwhCharge, "field 'kwhCharge' and method 'chargeByKwh'");
    target.kwhCharge = finder.castView(view, R.id.kwhCharge, "field 'kwhCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chargeByKwh();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.timeEdit = null;
    target.timeCharge = null;
    target.kwhEdit = null;
    target.kwhCharge = null;
  }
}
