/*
 * Connects the activity's fields to the views in its inflated layout and wires two of those views
 * to click methods. bind looks up each view by resource id in source, casts it to the field's type
 * and stores it on target. The back and publish views also get listeners that call target.back()
 * and target.publish(). unbind clears the same eleven fields, so it belongs after bind for the
 * same target.
 */
package cn.com.telvotec.ui.carcircle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class CircleActivity$$ViewBinder<T extends cn.com.telvotec.ui.carcircle.CircleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused for every lookup. Each description string is used only in
   * the error raised when a required view is missing or has the wrong type, so a layout that lacks
   * any of these ids fails here rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_carcircles_activity, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_carcircles_activity, "field 'back'");
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a double tap calls finish() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.listview_carcircle, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview_carcircle, "field 'listView'");
    view = finder.findRequiredView(source, R.id.icon_circle_activity, "field 'circleIcon'");
    target.circleIcon = finder.castView(view, R.id.icon_circle_activity, "field 'circleIcon'");
    view = finder.findRequiredView(source, R.id.personal_circle_artivity, "field 'persionalIcon'");
    target.persionalIcon = finder.castView(view, R.id.personal_circle_artivity, "field 'persionalIcon'");
    view = finder.findRequiredView(source, R.id.publish_car_circles, "field 'publish' and method 'publish'");
    target.publish = finder.castView(view, R.id.publish_car_circles, "field 'publish'");
    // The same guard here keeps a fast double tap from starting the publish screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publish();
      }
    });
    view = finder.findRequiredView(source, R.id.loadView_carcircle, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadView_carcircle, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.circle_focus_num, "field 'circleFocusNum'");
    target.circleFocusNum = finder.castView(view, R.id.circle_focus_num, "field 'circleFocusNum'");
    view = finder.findRequiredView(source, R.id.circle_activity, "field 'circleActivity'");
    target.circleActivity = finder.castView(view, R.id.circle_activity, "field 'circleActivity'");
    view = finder.findRequiredView(source, R.id.nothing_car_circle, "field 'nothing'");
    target.nothing = finder.castView(view, R.id.nothing_car_circle, "field 'nothing'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.listView = null;
    target.circleIcon = null;
    target.persionalIcon = null;
    target.publish = null;
    target.loadingView = null;
    target.circleFocusNum = null;
    target.circleActivity = null;
    target.nothing = null;
    target.scrollView = null;
    target.title = null;
  }
}
