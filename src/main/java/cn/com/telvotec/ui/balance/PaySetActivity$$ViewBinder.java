/*
 * Wires PaySetActivity's views. bind finds back and autoPay in source, casts them into the target
 * and routes back clicks to target.back(); unbind clears both fields.
 */
package cn.com.telvotec.ui.balance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class PaySetActivity$$ViewBinder<T extends PaySetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Debounced, so a second click that arrives before the first is handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.autoPay, "field 'autoPay'");
    target.autoPay = finder.castView(view, R.id.autoPay, "field 'autoPay'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.autoPay = null;
  }
}
