/*
 * Connects the balance screen's views to its fields and click handlers once its layout is
 * inflated. bind looks up each view by resource id, casts it to the field's declared type and
 * stores it on the target. Six of the views also get a click listener that forwards to a method on
 * the target. unbind only clears the seventeen fields, so it must run after bind on the same
 * target.
 */
package cn.com.telvotec.ui.balance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class BalanceActivity$$ViewBinder<T extends BalanceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when source has no view with the id, and the quoted text names the
   * field in that error. A layout missing any of these ids therefore fails here, not later through
   * a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // ButterKnife's debouncing listener ignores further taps until the first one has been handled,
    // so a quick double tap on back calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'jumpRecharge'");
    target.recharge = finder.castView(view, R.id.recharge, "field 'recharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jumpRecharge();
      }
    });
    view = finder.findRequiredView(source, R.id.set, "field 'set' and method 'jumpSet'");
    target.set = finder.castView(view, R.id.set, "field 'set'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jumpSet();
      }
    });
    view = finder.findRequiredView(source, R.id.detail, "field 'detail' and method 'jumpDetail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jumpDetail();
      }
    });
    // A tap here calls jumpWithdrawals, which starts a network request, so filtering repeated taps
    // keeps one tap to one request.
    view = finder.findRequiredView(source, R.id.withdrawals, "field 'withdrawals' and method 'jumpWithdrawals'");
    target.withdrawals = finder.castView(view, R.id.withdrawals, "field 'withdrawals'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jumpWithdrawals();
      }
    });
    view = finder.findRequiredView(source, R.id.clause, "field 'clause' and method 'jumpClause'");
    target.clause = finder.castView(view, R.id.clause, "field 'clause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jumpClause();
      }
    });
    // From here on the views are only stored. None of them gets a listener, so taps on them reach
    // no handler through this binder.
    view = finder.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar'");
    target.roundProgressBar = finder.castView(view, R.id.roundProgressBar, "field 'roundProgressBar'");
    view = finder.findRequiredView(source, R.id.leftSum, "field 'leftSum'");
    target.leftSum = finder.castView(view, R.id.leftSum, "field 'leftSum'");
    view = finder.findRequiredView(source, R.id.inside, "field 'inside'");
    target.inside = finder.castView(view, R.id.inside, "field 'inside'");
    view = finder.findRequiredView(source, R.id.insideSum, "field 'insideSum'");
    target.insideSum = finder.castView(view, R.id.insideSum, "field 'insideSum'");
    view = finder.findRequiredView(source, R.id.sum, "field 'sum'");
    target.sum = finder.castView(view, R.id.sum, "field 'sum'");
    view = finder.findRequiredView(source, R.id.favorableDetail, "field 'favorableDetail'");
    target.favorableDetail = finder.castView(view, R.id.favorableDetail, "field 'favorableDetail'");
    view = finder.findRequiredView(source, R.id.favorableCommunity, "field 'favorableCommunity'");
    target.favorableCommunity = finder.castView(view, R.id.favorableCommunity, "field 'favorableCommunity'");
    view = finder.findRequiredView(source, R.id.favorableEvseName, "field 'favorableEvseName'");
    target.favorableEvseName = finder.castView(view, R.id.favorableEvseName, "field 'favorableEvseName'");
    view = finder.findRequiredView(source, R.id.favorableTime, "field 'favorableTime'");
    target.favorableTime = finder.castView(view, R.id.favorableTime, "field 'favorableTime'");
    view = finder.findRequiredView(source, R.id.vipDiv, "field 'vipDiv'");
    target.vipDiv = finder.castView(view, R.id.vipDiv, "field 'vipDiv'");
    // The id innerTip is stored in the field spelled innnerTip. Both names have to match the ones
    // declared on the activity for this class to compile.
    view = finder.findRequiredView(source, R.id.innerTip, "field 'innnerTip'");
    target.innnerTip = finder.castView(view, R.id.innerTip, "field 'innnerTip'");
  }

  /**
   * Clears each field set in bind so the target holds no views after unbinding. The click
   * listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.recharge = null;
    target.set = null;
    target.detail = null;
    target.withdrawals = null;
    target.clause = null;
    target.roundProgressBar = null;
    target.leftSum = null;
    target.inside = null;
    target.insideSum = null;
    target.sum = null;
    target.favorableDetail = null;
    target.favorableCommunity = null;
    target.favorableEvseName = null;
    target.favorableTime = null;
    target.vipDiv = null;
    target.innnerTip = null;
  }
}
