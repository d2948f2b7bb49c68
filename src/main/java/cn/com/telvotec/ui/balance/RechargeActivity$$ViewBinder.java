/*
 * Connects the views of the recharge screen to the matching fields of a RechargeActivity and sends
 * their clicks to its handler methods. bind looks up each view by id in the source and casts it to
 * the field's type. It stores the view in the target, and for clickable views it attaches a
 * DebouncingOnClickListener that calls the target method. unbind sets all eight fields back to
 * null. bind must run after the layout is set, because every lookup is required and ButterKnife
 * throws when an id is absent.
 */
package cn.com.telvotec.ui.balance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.ClearEditText;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each message string names the field and method that the error from findRequiredView reports
    // when this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.paysum, "field 'paysum'");
    target.paysum = finder.castView(view, R.id.paysum, "field 'paysum'");
    view = finder.findRequiredView(source, R.id.choiceAli, "field 'choiceAli' and method 'choiceAli'");
    target.choiceAli = finder.castView(view, R.id.choiceAli, "field 'choiceAli'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceAli();
      }
    });
    view = finder.findRequiredView(source, R.id.choiceWx, "field 'choiceWx' and method 'choiceWx'");
    target.choiceWx = finder.castView(view, R.id.choiceWx, "field 'choiceWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceWx();
      }
    });
    // The R.id.account view is stored in the field spelled accout, which RechargeActivity reads
    // under that same name.
    view = finder.findRequiredView(source, R.id.account, "field 'accout'");
    target.accout = finder.castView(view, R.id.account, "field 'accout'");
    // Clicks on the currAccount label run clearEt, which switches the account field between the
    // stored user name and an empty field the user can type in.
    view = finder.findRequiredView(source, R.id.currAccount, "field 'currAccount' and method 'clearEt'");
    target.currAccount = finder.castView(view, R.id.currAccount, "field 'currAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearEt();
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.accountTip, "field 'accountTip'");
    target.accountTip = finder.castView(view, R.id.accountTip, "field 'accountTip'");
  }

  /**
   * After unbind the target's view fields are null, so its handlers must not touch them once this
   * has run.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.paysum = null;
    target.choiceAli = null;
    target.choiceWx = null;
    target.accout = null;
    target.currAccount = null;
    target.commit = null;
    target.accountTip = null;
  }
}
