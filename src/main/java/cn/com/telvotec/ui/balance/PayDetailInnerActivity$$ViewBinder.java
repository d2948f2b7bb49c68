/*
 * Wires PayDetailInnerActivity's views. bind finds back, listView, nothingTip and title_userinfo
 * in source, casts each into its field on the target, and routes back clicks to target.back().
 * unbind nulls the same four fields.
 */
package cn.com.telvotec.ui.balance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class PayDetailInnerActivity$$ViewBinder<T extends PayDetailInnerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Debounced, so a repeated click that arrives before the first has been handled does not call
    // back() again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.nothingTip, "field 'nothingTip'");
    target.nothingTip = finder.castView(view, R.id.nothingTip, "field 'nothingTip'");
    // The layout id title_userinfo is stored in the field named title, so the id and field names
    // differ here.
    view = finder.findRequiredView(source, R.id.title_userinfo, "field 'title'");
    target.title = finder.castView(view, R.id.title_userinfo, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.listView = null;
    target.nothingTip = null;
    target.title = null;
  }
}
