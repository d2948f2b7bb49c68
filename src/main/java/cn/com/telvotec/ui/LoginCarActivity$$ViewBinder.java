/*
 * Connects a LoginCarActivity's view fields and its back click handler to views found by id in
 * source, and clears those fields again. bind looks up each view as required, casts it to the
 * field's type and stores it on target. Only the back view also gets a click listener. unbind
 * nulls the same eight fields, so after it the activity holds no view references.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.MyListView;

import com.mingle.widget.LoadingView;

public class LoginCarActivity$$ViewBinder<T extends LoginCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent from source, so a
    // layout missing any of these ids stops binding; the quoted text names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.listview_login_car, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview_login_car, "field 'listView'");
    // One view backs both the back field and the back() click method, which is why its description
    // names both.
    view = finder.findRequiredView(source, R.id.back_logincar_activity, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_logincar_activity, "field 'back'");
    // The debouncing listener ignores further clicks until the one being handled has passed, so a
    // quick double tap calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.loading_view_logincar, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view_logincar, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.sv_login_car, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv_login_car, "field 'sv'");
    view = finder.findRequiredView(source, R.id.myCarLogo, "field 'logo'");
    target.logo = finder.castView(view, R.id.myCarLogo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.myCarModel, "field 'myCarModel'");
    target.myCarModel = finder.castView(view, R.id.myCarModel, "field 'myCarModel'");
    view = finder.findRequiredView(source, R.id.myCarNo, "field 'myCarNo'");
    target.myCarNo = finder.castView(view, R.id.myCarNo, "field 'myCarNo'");
    view = finder.findRequiredView(source, R.id.myLoveCar, "field 'myLoveCar'");
    target.myLoveCar = finder.castView(view, R.id.myLoveCar, "field 'myLoveCar'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.back = null;
    target.loadingView = null;
    target.sv = null;
    target.logo = null;
    target.myCarModel = null;
    target.myCarNo = null;
    target.myLoveCar = null;
  }
}
