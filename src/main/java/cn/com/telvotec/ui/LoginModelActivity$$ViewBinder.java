/*
 * Attaches a LoginModelActivity's back, myListView and sv fields to views looked up by id in
 * source. Only the back view gets a debouncing click listener, which calls target.back(). An id
 * missing from source makes binding fail at findRequiredView.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.MyListView;

public class LoginModelActivity$$ViewBinder<T extends LoginModelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_loginmodel_activity, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_loginmodel_activity, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.listview_loginmodel, "field 'myListView'");
    target.myListView = finder.castView(view, R.id.listview_loginmodel, "field 'myListView'");
    view = finder.findRequiredView(source, R.id.sv_loginmodel_activity, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv_loginmodel_activity, "field 'sv'");
  }

  /**
   * Nulls the same three fields bind set, leaving the activity with no view references.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.myListView = null;
    target.sv = null;
  }
}
