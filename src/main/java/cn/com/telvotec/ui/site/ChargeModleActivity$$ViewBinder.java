/*
 * Connects a ChargeModleActivity to its layout. bind finds each required view by id and stores it
 * in the target's field after a type check. It hooks five of the views to debounced click
 * listeners, which call back(), choiceDuration(), choiceFull(), chargeForOther() and startCharge()
 * on the target. unbind clears the eight bound fields to null.
 */
package cn.com.telvotec.ui.site;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class ChargeModleActivity$$ViewBinder<T extends ChargeModleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view is found once and used both as the field and as the click source for back().
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The view id mDuration differs from the field name durationEt. The quoted text names the
    // field, so a missing or wrongly typed view is reported against durationEt.
    view = finder.findRequiredView(source, R.id.mDuration, "field 'durationEt'");
    target.durationEt = finder.castView(view, R.id.mDuration, "field 'durationEt'");
    // The durationDiv frame is both a field and the tap target that selects timed charging through
    // choiceDuration().
    view = finder.findRequiredView(source, R.id.durationDiv, "field 'durationDiv' and method 'choiceDuration'");
    target.durationDiv = finder.castView(view, R.id.durationDiv, "field 'durationDiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceDuration();
      }
    });
    // The fullDiv frame likewise triggers choiceFull() when tapped.
    view = finder.findRequiredView(source, R.id.fullDiv, "field 'fullDiv' and method 'choiceFull'");
    target.fullDiv = finder.castView(view, R.id.fullDiv, "field 'fullDiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceFull();
      }
    });
    // Tapping this frame calls chargeForOther(), which toggles charging on another account's
    // behalf.
    view = finder.findRequiredView(source, R.id.chargeForOtherDiv, "field 'chargeForOtherDiv' and method 'chargeForOther'");
    target.chargeForOtherDiv = finder.castView(view, R.id.chargeForOtherDiv, "field 'chargeForOtherDiv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chargeForOther();
      }
    });
    // No click listener is attached to the spinner. Its item-selection listener is set by the
    // activity itself.
    view = finder.findRequiredView(source, R.id.mSpinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.mSpinner, "field 'mSpinner'");
    // The field is a Button, so castView checks that the found view is one.
    view = finder.findRequiredView(source, R.id.startCharge, "field 'startCharge' and method 'startCharge'");
    target.startCharge = finder.castView(view, R.id.startCharge, "field 'startCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startCharge();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners attached in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.durationEt = null;
    target.durationDiv = null;
    target.fullDiv = null;
    target.chargeForOtherDiv = null;
    target.mSpinner = null;
    target.startCharge = null;
  }
}
