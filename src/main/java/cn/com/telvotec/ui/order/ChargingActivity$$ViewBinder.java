/*
 * Connects ChargingActivity's layout views to its fields and click methods, and clears those
 * fields again. bind looks up each view by resource id in the given source, casts it to the
 * field's type and stores it on the target. The back and stopCharge views also get debouncing
 * click listeners that call target.back() and target.chargeOnstop(). unbind sets the same fifteen
 * fields back to null. Every lookup is a required one, so bind has to run after the layout has
 * been set.
 */
package cn.com.telvotec.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.MyGridView;
import cn.com.telvotec.ui.view.MyListView;

import com.cunoraz.gifview.library.GifView;

public class ChargingActivity$$ViewBinder<T extends cn.com.telvotec.ui.order.ChargingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text is used only in the error ButterKnife raises when the id is absent from
    // the layout; this one view carries both a field and a click method.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a fast
    // double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.display, "field 'display'");
    target.display = finder.castView(view, R.id.display, "field 'display'");
    view = finder.findRequiredView(source, R.id.poleName, "field 'poleName'");
    target.poleName = finder.castView(view, R.id.poleName, "field 'poleName'");
    view = finder.findRequiredView(source, R.id.mGif, "field 'mGif'");
    target.mGif = finder.castView(view, R.id.mGif, "field 'mGif'");
    view = finder.findRequiredView(source, R.id.currSoc, "field 'currSoc'");
    target.currSoc = finder.castView(view, R.id.currSoc, "field 'currSoc'");
    view = finder.findRequiredView(source, R.id.kwh, "field 'kwh'");
    target.kwh = finder.castView(view, R.id.kwh, "field 'kwh'");
    view = finder.findRequiredView(source, R.id.stopCharge, "field 'stopCharge' and method 'chargeOnstop'");
    target.stopCharge = finder.castView(view, R.id.stopCharge, "field 'stopCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chargeOnstop();
      }
    });
    // The resource id and the field name differ here: id myGridView fills the field
    // chargingAttrsGrid.
    view = finder.findRequiredView(source, R.id.myGridView, "field 'chargingAttrsGrid'");
    target.chargingAttrsGrid = finder.castView(view, R.id.myGridView, "field 'chargingAttrsGrid'");
    view = finder.findRequiredView(source, R.id.abcListView, "field 'abcListView'");
    target.abcListView = finder.castView(view, R.id.abcListView, "field 'abcListView'");
    view = finder.findRequiredView(source, R.id.bmsListView, "field 'bmsListView'");
    target.bmsListView = finder.castView(view, R.id.bmsListView, "field 'bmsListView'");
    // Resource id dc_display binds to the field spelled dcDiaplay.
    view = finder.findRequiredView(source, R.id.dc_display, "field 'dcDiaplay'");
    target.dcDiaplay = finder.castView(view, R.id.dc_display, "field 'dcDiaplay'");
    view = finder.findRequiredView(source, R.id.currSocDiv, "field 'currSocDiv'");
    target.currSocDiv = finder.castView(view, R.id.currSocDiv, "field 'currSocDiv'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.powerDiv, "field 'powerDiv'");
    target.powerDiv = finder.castView(view, R.id.powerDiv, "field 'powerDiv'");
    view = finder.findRequiredView(source, R.id.topDiv, "field 'topDiv'");
    target.topDiv = finder.castView(view, R.id.topDiv, "field 'topDiv'");
  }

  /**
   * Clears exactly the fifteen fields set in bind. The click listeners attached in bind stay on
   * their views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.display = null;
    target.poleName = null;
    target.mGif = null;
    target.currSoc = null;
    target.kwh = null;
    target.stopCharge = null;
    target.chargingAttrsGrid = null;
    target.abcListView = null;
    target.bmsListView = null;
    target.dcDiaplay = null;
    target.currSocDiv = null;
    target.title = null;
    target.powerDiv = null;
    target.topDiv = null;
  }
}
