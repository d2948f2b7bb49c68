/*
 * Butter Knife binder that finds the initFail and bluetooth views by id in the given source and
 * casts them onto the activity's fields. unbind nulls both again. bind must run before the
 * activity touches either field.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.telvotec.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.initFail, "field 'initFail'");
    target.initFail = (LinearLayout) finder.castView(view, R.id.initFail, "field 'initFail'");
    view = (View) finder.findRequiredView(source, R.id.bluetooth, "field 'bluetooth'");
    target.bluetooth = (ImageView) finder.castView(view, R.id.bluetooth, "field 'bluetooth'");
  }

  @Override public void unbind(T target) {
    target.initFail = null;
    target.bluetooth = null;
  }
}
