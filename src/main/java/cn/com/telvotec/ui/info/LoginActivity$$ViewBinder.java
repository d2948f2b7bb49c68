/*
 * Connects the login screen's views to a LoginActivity instance. bind looks up each required view
 * by id inside source, casts it, and stores it in the matching target field. It also attaches
 * debouncing click listeners that forward taps to the target's handler methods, and unbind later
 * clears those fields. bind needs a source that already holds views with these ids, since every
 * lookup here is a required one.
 */
package cn.com.telvotec.ui.info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.ClearEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_login, "field 'register' and method 'register_login'");
    target.register = finder.<TextView>castView(view, R.id.register_login, "field 'register'");
    // The clicked view is cast to TextView because register_login takes a TextView parameter,
    // while the other handlers take a plain View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.register_login(
          finder.<TextView>castParam(p0, "doClick", 0, "register_login", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.forget_psw, "field 'getBackPsw' and method 'forget_psw'");
    target.getBackPsw = finder.<TextView>castView(view, R.id.forget_psw, "field 'getBackPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.forget_psw(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.login_login, "field 'login' and method 'login_login'");
    target.login = finder.<Button>castView(view, R.id.login_login, "field 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.login_login(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.username_login_activity, "field 'userName'");
    target.userName = finder.<ClearEditText>castView(view, R.id.username_login_activity, "field 'userName'");
    view = finder.findRequiredView(source, R.id.password_login_activity, "field 'password'");
    target.password = finder.<EditText>castView(view, R.id.password_login_activity, "field 'password'");
    // This view gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back(
        );
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.register = null;
    target.getBackPsw = null;
    target.login = null;
    target.userName = null;
    target.password = null;
  }
}
