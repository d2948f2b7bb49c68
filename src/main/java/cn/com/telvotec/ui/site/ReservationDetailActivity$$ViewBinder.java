/*
 * Connects ReservationDetailActivity's nine annotated fields to views in its layout through
 * ButterKnife. It routes the back, nameAndAddr, cancel and startCharge views to the target's back,
 * jump2state, cancel and startCharge methods. bind must run after the layout is set, because every
 * lookup is required and fails with the quoted description when the id is missing. unbind nulls
 * all nine fields.
 */
package cn.com.telvotec.ui.site;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class ReservationDetailActivity$$ViewBinder<T extends cn.com.telvotec.ui.site.ReservationDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // The debouncing listener ignores a second tap that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        // Tapping the station name and address calls jump2state, which does nothing until the
        // reservation details have loaded.
        view = finder.findRequiredView(source, R.id.nameAndAddr, "field 'nameAndAddr' and method 'jump2state'");
        target.nameAndAddr = finder.castView(view, R.id.nameAndAddr, "field 'nameAndAddr'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.jump2state();
            }
        });
        view = finder.findRequiredView(source, R.id.reservationStatus, "field 'reservationStatus'");
        target.reservationStatus = finder.castView(view, R.id.reservationStatus, "field 'reservationStatus'");
        view = finder.findRequiredView(source, R.id.stopTime, "field 'stopTime'");
        target.stopTime = finder.castView(view, R.id.stopTime, "field 'stopTime'");
        view = finder.findRequiredView(source, R.id.reservationCost, "field 'reservationCost'");
        target.reservationCost = finder.castView(view, R.id.reservationCost, "field 'reservationCost'");
        // The cancel tap sends a cancel request, and the debounce keeps a quick double tap from
        // sending it twice.
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
        target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.cancel();
            }
        });
        view = finder.findRequiredView(source, R.id.startCharge, "field 'startCharge' and method 'startCharge'");
        target.startCharge = finder.castView(view, R.id.startCharge, "field 'startCharge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.startCharge();
            }
        });
        // allViews is only stored; the activity makes it visible once the details arrive.
        view = finder.findRequiredView(source, R.id.allViews, "field 'allViews'");
        target.allViews = finder.castView(view, R.id.allViews, "field 'allViews'");
    }

    /**
     * The listeners set in bind are not removed here; only the field references are cleared.
     */
    @Override
    public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.nameAndAddr = null;
        target.reservationStatus = null;
        target.stopTime = null;
        target.reservationCost = null;
        target.cancel = null;
        target.startCharge = null;
        target.allViews = null;
    }
}
