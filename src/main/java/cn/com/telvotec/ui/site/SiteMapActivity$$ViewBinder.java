/*
 * Connects SiteMapActivity's fields to the views in its inflated layout and routes clicks on the
 * back and location views to the matching activity methods. bind looks up each view by id, casts
 * it into the field and, where a method exists, attaches a click listener. unbind clears the same
 * four fields.
 */
package cn.com.telvotec.ui.site;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class SiteMapActivity$$ViewBinder<T extends SiteMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception instead of returning null when the id is absent, so
    // the layout must contain each of these ids.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // ButterKnife's debouncing listener drops a click that arrives right after another one, so a
    // quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.location, "field 'location' and method 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields means the activity holds no view references after unbinding.
    target.back = null;
    target.mapView = null;
    target.title = null;
    target.location = null;
  }
}
