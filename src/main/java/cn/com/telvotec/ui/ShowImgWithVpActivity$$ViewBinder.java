/*
 * Binds the viewpager view of ShowImgWithVpActivity's layout to its viewPager field in bind and
 * clears that field in unbind; the lookup fails if the id is missing.
 */
package cn.com.telvotec.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.telvotec.R;

public class ShowImgWithVpActivity$$ViewBinder<T extends ShowImgWithVpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
  }
}
