/*
 * Binds the back, listView and nothingTip views of FavoriteActivity's layout to its fields by id,
 * and routes taps on back to target.back(). unbind clears the same three fields.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class FavoriteActivity$$ViewBinder<T extends FavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method so a failed lookup of a required view can
    // report which binding it was for.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener filters rapid repeat taps, so one burst of taps calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.nothingTip, "field 'nothingTip'");
    target.nothingTip = finder.castView(view, R.id.nothingTip, "field 'nothingTip'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.listView = null;
    target.nothingTip = null;
  }
}
