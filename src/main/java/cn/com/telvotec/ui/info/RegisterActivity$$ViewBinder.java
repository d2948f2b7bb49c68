/*
 * Wires RegisterActivity's annotated view fields to the widgets in its layout and attaches click
 * handlers that forward to the activity's methods. `bind` looks up each view by id, casts it into
 * the matching field and, for four of them, installs a debounced listener. `unbind` clears the
 * same seven fields so the views can be released with the activity.
 */
package cn.com.telvotec.ui.info;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  /**
   * Must run after the layout is inflated, because findRequiredView throws when an id is absent,
   * naming the field or method from the description string. The listeners capture `target` and
   * call its protected methods, so those methods keep the activity's visibility rules.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // One lookup feeds both the `back` field and its click listener. DebouncingOnClickListener
    // suppresses rapid repeat clicks before `doClick` reaches the activity.
    view = finder.findRequiredView(source, R.id.back_register, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_register, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_register, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone_register, "field 'phone'");
    view = finder.findRequiredView(source, R.id.get_checkcode_register, "field 'getCheckCode' and method 'setGetCheckCode'");
    target.getCheckCode = finder.castView(view, R.id.get_checkcode_register, "field 'getCheckCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setGetCheckCode();
      }
    });
    view = finder.findRequiredView(source, R.id.psw_register, "field 'psw'");
    target.psw = finder.castView(view, R.id.psw_register, "field 'psw'");
    view = finder.findRequiredView(source, R.id.register_register, "field 'register' and method 'register'");
    target.register = finder.castView(view, R.id.register_register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.check_code_register, "field 'checkCode'");
    target.checkCode = finder.castView(view, R.id.check_code_register, "field 'checkCode'");
    view = finder.findRequiredView(source, R.id.passwordTag, "field 'passwordTag' and method 'checkPswInputType'");
    target.passwordTag = finder.castView(view, R.id.passwordTag, "field 'passwordTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkPswInputType();
      }
    });
  }

  /**
   * Clears exactly the fields set in `bind`. It does not detach the click listeners, which keep
   * their reference to `target`.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.phone = null;
    target.getCheckCode = null;
    target.psw = null;
    target.register = null;
    target.checkCode = null;
    target.passwordTag = null;
  }
}
