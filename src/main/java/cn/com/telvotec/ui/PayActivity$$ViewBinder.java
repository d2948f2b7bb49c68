/*
 * Binds the payment screen's sixteen views into PayActivity and forwards clicks on commit, the
 * back area and complete to the target methods of the same names. Each required lookup finds an id
 * in source, casts the view to the field's declared type and stores it, so bind needs an inflated
 * layout that contains every id. unbind clears the same sixteen fields. The field back is filled
 * from the id back_pay_activity, not from an id named back.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.MyListView;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This one local variable is reused for all sixteen lookups; each click listener is
        // attached to the view that was just cast and stored.
        View view;
        // findRequiredView throws with the quoted description when an id is absent, so every id
        // below must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.completeTip, "field 'completeTip'");
        target.completeTip = finder.<TextView>castView(view, R.id.completeTip, "field 'completeTip'");
        view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
        target.commit = finder.<Button>castView(view, R.id.commit, "field 'commit'");
        // Debounced, so a fast second tap on commit is ignored and commit does not start the
        // payment path twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
        view = finder.findRequiredView(source, R.id.sum, "field 'sum'");
        target.sum = finder.<TextView>castView(view, R.id.sum, "field 'sum'");
        view = finder.findRequiredView(source, R.id.number, "field 'number'");
        target.number = finder.<TextView>castView(view, R.id.number, "field 'number'");
        view = finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
        target.startTime = finder.<TextView>castView(view, R.id.startTime, "field 'startTime'");
        view = finder.findRequiredView(source, R.id.kwh, "field 'kwh'");
        target.kwh = finder.<TextView>castView(view, R.id.kwh, "field 'kwh'");
        // The id here differs from the field name; renaming back_pay_activity means changing both
        // this lookup and the @Bind on PayActivity.back.
        view = finder.findRequiredView(source, R.id.back_pay_activity, "field 'back' and method 'back'");
        target.back = finder.<LinearLayout>castView(view, R.id.back_pay_activity, "field 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        // castView throws if the found view is not a MyListView, so the layout must declare that
        // class rather than a plain ListView.
        target.listView = finder.<MyListView>castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.<TextView>castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.heji, "field 'heji'");
        target.heji = finder.<TextView>castView(view, R.id.heji, "field 'heji'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.<ScrollView>castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.autoPayDiv, "field 'autoPayDiv'");
        target.autoPayDiv = finder.<LinearLayout>castView(view, R.id.autoPayDiv, "field 'autoPayDiv'");
        view = finder.findRequiredView(source, R.id.normalPay, "field 'normalPay'");
        target.normalPay = finder.<LinearLayout>castView(view, R.id.normalPay, "field 'normalPay'");
        view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'complete'");
        target.complete = finder.<Button>castView(view, R.id.complete, "field 'complete'");
        // Forwards to complete; the button only becomes visible after the order details are
        // loaded.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
        view = finder.findRequiredView(source, R.id.rabateSum, "field 'rabateSum'");
        target.rabateSum = finder.<TextView>castView(view, R.id.rabateSum, "field 'rabateSum'");
        view = finder.findRequiredView(source, R.id.display, "field 'display'");
        target.display = finder.<LinearLayout>castView(view, R.id.display, "field 'display'");
    }

    @Override
    public void unbind(T target) {
        // Drops all sixteen view references; the three click listeners stay on the views
        // themselves.
        target.completeTip = null;
        target.commit = null;
        target.sum = null;
        target.number = null;
        target.startTime = null;
        target.kwh = null;
        target.back = null;
        target.listView = null;
        target.address = null;
        target.heji = null;
        target.scrollView = null;
        target.autoPayDiv = null;
        target.normalPay = null;
        target.complete = null;
        target.rabateSum = null;
        target.display = null;
    }
}
