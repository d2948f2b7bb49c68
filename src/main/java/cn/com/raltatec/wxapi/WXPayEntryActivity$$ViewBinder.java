/*
 * Wires the pay-result screen's views into a WXPayEntryActivity. bind looks up each required view
 * by id in the source, casts it into the matching field and, for three of them, attaches a click
 * listener that calls back into the activity. unbind nulls the same eight fields.
 * BaseActivity.setContentView triggers bind through ButterKnife.bind and BaseActivity.onDestroy
 * triggers unbind, so the fields hold views only between those two calls.
 */
package cn.com.raltatec.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.raltatec.R;

public class WXPayEntryActivity$$ViewBinder<T extends cn.com.raltatec.wxapi.WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the layout lacks this id, so every
    // id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.payRestult, "field 'payResult'");
    target.payResult = finder.castView(view, R.id.payRestult, "field 'payResult'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.payResultImg, "field 'payResultImg'");
    target.payResultImg = finder.castView(view, R.id.payResultImg, "field 'payResultImg'");
    view = finder.findRequiredView(source, R.id.goDiscuss, "field 'goDiscuss' and method 'goDiscuss'");
    target.goDiscuss = finder.castView(view, R.id.goDiscuss, "field 'goDiscuss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goDiscuss();
      }
    });
    view = finder.findRequiredView(source, R.id.orderDetail, "field 'orderDetail'");
    target.orderDetail = finder.castView(view, R.id.orderDetail, "field 'orderDetail'");
    // The checkOrder button calls complete(), not a method named after itself.
    view = finder.findRequiredView(source, R.id.checkOrder, "field 'checkOrder' and method 'complete'");
    target.checkOrder = finder.castView(view, R.id.checkOrder, "field 'checkOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.complete();
      }
    });
    view = finder.findRequiredView(source, R.id.autoPayDescript, "field 'autoPayDescript'");
    target.autoPayDescript = finder.castView(view, R.id.autoPayDescript, "field 'autoPayDescript'");
    view = finder.findRequiredView(source, R.id.gift, "field 'gift'");
    target.gift = finder.castView(view, R.id.gift, "field 'gift'");
  }

  /**
   * Clears only the fields; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.payResult = null;
    target.back = null;
    target.payResultImg = null;
    target.goDiscuss = null;
    target.orderDetail = null;
    target.checkOrder = null;
    target.autoPayDescript = null;
    target.gift = null;
  }
}
