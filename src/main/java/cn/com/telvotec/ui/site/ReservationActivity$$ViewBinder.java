/*
 * Connects ReservationActivity's annotated fields and click methods to the views in its layout
 * through ButterKnife. bind looks up each view by id in the given source, casts it to the field's
 * type and stores it on the target. Seven of the eleven views also get a click listener that calls
 * the matching target method. unbind nulls the same eleven fields so the activity no longer holds
 * the views.
 */
package cn.com.telvotec.ui.site;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class ReservationActivity$$ViewBinder<T extends cn.com.telvotec.ui.site.ReservationActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails with an error built from the quoted description when the id is
     * absent from source, so every one of these views must exist in the layout that was set before
     * binding.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup, so each setOnClickListener must come right after its own
        // lookup, before the next lookup overwrites this variable.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a fast double tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.back();
            }
        });
        // title, stopTime, otherTimeT and reservationCost are only stored and get no listener.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.otherTime, "field 'otherTime' and method 'choiceOtherTime'");
        target.otherTime = finder.castView(view, R.id.otherTime, "field 'otherTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.choiceOtherTime();
            }
        });
        view = finder.findRequiredView(source, R.id.min15, "field 'min15' and method 'choice15'");
        target.min15 = finder.castView(view, R.id.min15, "field 'min15'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.choice15();
            }
        });
        view = finder.findRequiredView(source, R.id.min30, "field 'min30' and method 'choice30'");
        target.min30 = finder.castView(view, R.id.min30, "field 'min30'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.choice30();
            }
        });
        view = finder.findRequiredView(source, R.id.min45, "field 'min45' and method 'choice45'");
        target.min45 = finder.castView(view, R.id.min45, "field 'min45'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.choice45();
            }
        });
        view = finder.findRequiredView(source, R.id.min60, "field 'min60' and method 'choice60'");
        target.min60 = finder.castView(view, R.id.min60, "field 'min60'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.choice60();
            }
        });
        view = finder.findRequiredView(source, R.id.stopTime, "field 'stopTime'");
        target.stopTime = finder.castView(view, R.id.stopTime, "field 'stopTime'");
        // The submit click leads to the reservation request, so the debounce here keeps a double
        // tap from calling submit twice in a row.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.submit();
            }
        });
        view = finder.findRequiredView(source, R.id.otherTimeT, "field 'otherTimeT'");
        target.otherTimeT = finder.castView(view, R.id.otherTimeT, "field 'otherTimeT'");
        view = finder.findRequiredView(source, R.id.reservationCost, "field 'reservationCost'");
        target.reservationCost = finder.castView(view, R.id.reservationCost, "field 'reservationCost'");
    }

    /**
     * Only the references are cleared; the listeners set in bind stay on the views, but those
     * views can no longer be reached through the target.
     */
    @Override
    public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.otherTime = null;
        target.min15 = null;
        target.min30 = null;
        target.min45 = null;
        target.min60 = null;
        target.stopTime = null;
        target.submit = null;
        target.otherTimeT = null;
        target.reservationCost = null;
    }
}
