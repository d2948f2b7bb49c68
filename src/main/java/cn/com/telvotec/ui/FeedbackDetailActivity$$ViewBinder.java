/*
 * Binds recyclerView, back and titleUserinfo of FeedbackDetailActivity's layout to its fields by
 * id, and routes taps on back to target.back() through a debouncing listener that drops rapid
 * repeat taps. unbind clears all three fields. A missing id makes the required lookup fail with
 * the description string naming the field.
 */
package cn.com.telvotec.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class FeedbackDetailActivity$$ViewBinder<T extends FeedbackDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.title_userinfo, "field 'titleUserinfo'");
    target.titleUserinfo = finder.castView(view, R.id.title_userinfo, "field 'titleUserinfo'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.back = null;
    target.titleUserinfo = null;
  }
}
