/*
 * Binds the back, title, parent, connection-state and start-charge views of a
 * BleStartChargeActivity by id, and routes clicks on the back and start-charge views to the
 * methods of the same names. Each view is required, so binding fails if the layout lacks any of
 * them. Unbind nulls all five fields, after which the activity must not touch them.
 */
package cn.com.telvotec.ui.bt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class BleStartChargeActivity$$ViewBinder<T extends BleStartChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a fast double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.parentView, "field 'parentView'");
    view = finder.findRequiredView(source, R.id.connectState, "field 'connectState'");
    target.connectState = finder.castView(view, R.id.connectState, "field 'connectState'");
    view = finder.findRequiredView(source, R.id.startCharge, "field 'startCharge' and method 'startCharge'");
    target.startCharge = finder.castView(view, R.id.startCharge, "field 'startCharge'");
    // Start-charge clicks pass through the same debouncing listener, and each click that reaches
    // startCharge writes a start command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCharge();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.parentView = null;
    target.connectState = null;
    target.startCharge = null;
  }
}
