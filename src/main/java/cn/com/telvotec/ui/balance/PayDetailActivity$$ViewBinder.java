/*
 * Wires PayDetailActivity's views by id. bind looks up each required view in source, casts it into
 * the matching field of the target, and attaches click handlers to the back and innerUser views.
 * unbind later nulls the four fields so the target drops its view references.
 */
package cn.com.telvotec.ui.balance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class PayDetailActivity$$ViewBinder<T extends PayDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the click method that rely on this id, so a
    // layout without it is reported against both.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so one double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.nothingTip, "field 'nothingTip'");
    target.nothingTip = finder.castView(view, R.id.nothingTip, "field 'nothingTip'");
    view = finder.findRequiredView(source, R.id.innerUser, "field 'innerUser' and method 'goInner'");
    target.innerUser = finder.castView(view, R.id.innerUser, "field 'innerUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goInner();
      }
    });
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.listView = null;
    target.nothingTip = null;
    target.innerUser = null;
  }
}
