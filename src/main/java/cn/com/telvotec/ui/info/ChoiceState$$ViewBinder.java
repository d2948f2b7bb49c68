/*
 * Binds the ChoiceState screen's views to its fields and wires its click handlers. bind looks up
 * each required view by id in source, casts it into the matching target field, and attaches
 * debounced click listeners to the back button and the location row. unbind clears the same six
 * fields.
 */
package cn.com.telvotec.ui.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.MyListView;

public class ChoiceState$$ViewBinder<T extends ChoiceState> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the layout,
   * so every one of these six ids must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sv_choicea, "field 'sv'");
    target.sv = (ScrollView) finder.castView(view, R.id.sv_choicea, "field 'sv'");
    view = (View) finder.findRequiredView(source, R.id.back_choicea_info, "field 'back' and method 'back'");
    target.back = (LinearLayout) finder.castView(view, R.id.back_choicea_info, "field 'back'");
    // DebouncingOnClickListener drops rapid repeat taps, so back() and choiceLocation() run once
    // per burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.listview_choicea, "field 'listView'");
    target.listView = (MyListView) finder.castView(view, R.id.listview_choicea, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.location_result, "field 'locationResult'");
    target.locationResult = (TextView) finder.castView(view, R.id.location_result, "field 'locationResult'");
    view = (View) finder.findRequiredView(source, R.id.location_choice, "field 'locationChoice' and method 'choiceLocation'");
    target.locationChoice = (LinearLayout) finder.castView(view, R.id.location_choice, "field 'locationChoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.choiceLocation();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.locate_choice_a, "field 'locate'");
    target.locate = (ImageView) finder.castView(view, R.id.locate_choice_a, "field 'locate'");
  }

  /**
   * Nulls only the view fields; the listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.sv = null;
    target.back = null;
    target.listView = null;
    target.locationResult = null;
    target.locationChoice = null;
    target.locate = null;
  }
}
