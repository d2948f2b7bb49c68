/*
 * Binds SiteActivity's title, back button, tab bar and pager fields to the layout, and attaches
 * debounced clicks for back() and nav(). Every view is required, so a layout missing one of these
 * ids fails in bind.
 */
package cn.com.telvotec.ui.site;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class SiteActivity$$ViewBinder<T extends cn.com.telvotec.ui.site.SiteActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_pole_activity, "field 'title'");
    target.title = finder.castView(view, R.id.title_pole_activity, "field 'title'");
    view = finder.findRequiredView(source, R.id.back_pole_activity, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_pole_activity, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tablayout_pole_activity, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout_pole_activity, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // This view is looked up only to attach the nav() listener and is not stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.navi_pole_acitivity, "method 'nav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.nav();
        }
      });
  }

  /**
   * Clears only the four bound fields. Listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
