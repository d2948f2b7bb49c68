/*
 * Connects GetBackPswActivity to its views for ButterKnife. bind looks up each required view by id
 * in the source, casts it to the target's field type and stores it. For four of the views it also
 * attaches a click listener that forwards to the matching activity method. unbind sets every field
 * that bind filled back to null, so it belongs after bind, once the views are no longer needed.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class GetBackPswActivity$$ViewBinder<T extends GetBackPswActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.back_getback_psw, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_getback_psw, "field 'back'");
    // This is ButterKnife's debouncing listener, so a second tap arriving right after the first is
    // dropped before back() runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_getback_psw, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone_getback_psw, "field 'phone'");
    view = finder.findRequiredView(source, R.id.get_checkcode_getback_psw, "field 'getCheckCode' and method 'getCheckCode'");
    target.getCheckCode = finder.castView(view, R.id.get_checkcode_getback_psw, "field 'getCheckCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getCheckCode();
      }
    });
    view = finder.findRequiredView(source, R.id.newpsw_getback_psw, "field 'psw'");
    target.psw = finder.castView(view, R.id.newpsw_getback_psw, "field 'psw'");
    view = finder.findRequiredView(source, R.id.commit_getback_psw, "field 'commit' and method 'commit'");
    target.commit = finder.castView(view, R.id.commit_getback_psw, "field 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.checkcode_getback, "field 'checkCode'");
    target.checkCode = finder.castView(view, R.id.checkcode_getback, "field 'checkCode'");
    // The eye icon both fills the passwordTag field and toggles the password's visibility through
    // checkPswInputType.
    view = finder.findRequiredView(source, R.id.passwordTag, "field 'passwordTag' and method 'checkPswInputType'");
    target.passwordTag = finder.castView(view, R.id.passwordTag, "field 'passwordTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.checkPswInputType();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the bound views; after this the view
    // fields must not be used until bind runs again.
    target.back = null;
    target.phone = null;
    target.getCheckCode = null;
    target.psw = null;
    target.commit = null;
    target.checkCode = null;
    target.passwordTag = null;
  }
}
