/*
 * Binds SearchSiteActivity's annotated view fields to the inflated layout and routes three click
 * listeners to its methods. bind fills the fields in layout-id order, and unbind clears the same
 * six fields. bind must run after the content view exists, because each lookup requires its view
 * to be present.
 */
package cn.com.telvotec.ui.site;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class SearchSiteActivity$$ViewBinder<T extends cn.com.telvotec.ui.site.SearchSiteActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails in bind
   * instead of leaving a null field. The description string names the field or method for that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing wrapper drops a click that arrives while an earlier one is still being
    // handled, so back() cannot run twice from a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.searchEdit, "field 'searchEdit' and method 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.searchEdit, "field 'searchEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.searchEdit();
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.search();
        }
      });
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.historyListView, "field 'historyListView'");
    target.historyListView = finder.castView(view, R.id.historyListView, "field 'historyListView'");
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views, and
   * the views keep calling the target.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.listView = null;
    target.searchEdit = null;
    target.search = null;
    target.emptyView = null;
    target.historyListView = null;
  }
}
