/*
 * Binds OrderDetailActivity's thirteen view fields to the views with matching ids in the given
 * source, and sends clicks on back and goPay to the activity's back() and goPay(). Each field is
 * assigned before its listener is set. unbind sets every field back to null but leaves the
 * listeners on their views.
 */
package cn.com.telvotec.ui.order;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class OrderDetailActivity$$ViewBinder<T extends cn.com.telvotec.ui.order.OrderDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws when its id is absent, with the quoted text naming the field,
    // so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores clicks until a posted re-enable runs on the main thread,
    // so a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.orderName, "field 'orderName'");
    target.orderName = finder.castView(view, R.id.orderName, "field 'orderName'");
    view = finder.findRequiredView(source, R.id.payStatus, "field 'payStatus'");
    target.payStatus = finder.castView(view, R.id.payStatus, "field 'payStatus'");
    view = finder.findRequiredView(source, R.id.createTime, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.createTime, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.sum, "field 'sum'");
    target.sum = finder.castView(view, R.id.sum, "field 'sum'");
    view = finder.findRequiredView(source, R.id.orderNo, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.orderNo, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.orderNovalue, "field 'orderNovalue'");
    target.orderNovalue = finder.castView(view, R.id.orderNovalue, "field 'orderNovalue'");
    view = finder.findRequiredView(source, R.id.realSum, "field 'realSum'");
    target.realSum = finder.castView(view, R.id.realSum, "field 'realSum'");
    view = finder.findRequiredView(source, R.id.kwh, "field 'kwh'");
    target.kwh = finder.castView(view, R.id.kwh, "field 'kwh'");
    view = finder.findRequiredView(source, R.id.goPay, "field 'goPay' and method 'goPay'");
    target.goPay = finder.castView(view, R.id.goPay, "field 'goPay'");
    // The same debounce applies here, so a fast double tap on goPay calls goPay() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goPay();
      }
    });
    // The field prices is bound to the view whose id is listView. The quoted message names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.listView, "field 'prices'");
    // castView casts to the field's declared type, MyListView. A view of another type under this
    // id makes it throw with this message.
    target.prices = finder.castView(view, R.id.listView, "field 'prices'");
    view = finder.findRequiredView(source, R.id.display, "field 'display'");
    target.display = finder.castView(view, R.id.display, "field 'display'");
    view = finder.findRequiredView(source, R.id.rabateSum, "field 'rabateSum'");
    target.rabateSum = finder.castView(view, R.id.rabateSum, "field 'rabateSum'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.orderName = null;
    target.payStatus = null;
    target.createTime = null;
    target.sum = null;
    target.orderNo = null;
    target.orderNovalue = null;
    target.realSum = null;
    target.kwh = null;
    target.goPay = null;
    target.prices = null;
    target.display = null;
    target.rabateSum = null;
  }
}
