/*
 * Binds listView, back and nothingTip to the views with matching ids in the source, and sends
 * clicks on back to the activity's back(). unbind nulls all three fields.
 */
package cn.com.telvotec.ui.order;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class ChargeOrderActivity$$ViewBinder<T extends cn.com.telvotec.ui.order.ChargeOrderActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, with the quoted text naming the field.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.nothingTip, "field 'nothingTip'");
    target.nothingTip = finder.castView(view, R.id.nothingTip, "field 'nothingTip'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.back = null;
    target.nothingTip = null;
  }
}
