/*
 * Wires JPushSetActivity's annotated views. Each of the five buttons is looked up, cast into its
 * field and given a click listener that calls its handler method. The two EditTexts are only
 * stored in fields. unbind clears all seven fields so the target no longer holds the views.
 */
package cn.com.telvotec.jpush;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class JPushSetActivity$$ViewBinder<T extends cn.com.telvotec.jpush.JPushSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks that view, so a
    // renamed or removed view surfaces at bind time.
    view = finder.findRequiredView(source, 2131624721, "field 'setTag' and method 'mSetTag'");
    target.setTag = finder.castView(view, 2131624721, "field 'setTag'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // calls mSetTag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mSetTag();
      }
    });
    view = finder.findRequiredView(source, 2131624723, "field 'setAlias' and method 'mSetAlias'");
    target.setAlias = finder.castView(view, 2131624723, "field 'setAlias'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mSetAlias();
      }
    });
    view = finder.findRequiredView(source, 2131624724, "field 'setStyle1' and method 'mSetStyle1'");
    target.setStyle1 = finder.castView(view, 2131624724, "field 'setStyle1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mSetStyle1();
      }
    });
    view = finder.findRequiredView(source, 2131624725, "field 'setStyle2' and method 'mSetStyle2'");
    target.setStyle2 = finder.castView(view, 2131624725, "field 'setStyle2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mSetStyle2();
      }
    });
    view = finder.findRequiredView(source, 2131624726, "field 'setTime' and method 'mSetTime'");
    target.setTime = finder.castView(view, 2131624726, "field 'setTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mSetTime();
      }
    });
    // The EditTexts get no listener; the activity reads their text when a button is clicked.
    view = finder.findRequiredView(source, 2131624722, "field 'etTag'");
    target.etTag = finder.castView(view, 2131624722, "field 'etTag'");
    view = finder.findRequiredView(source, 2131624720, "field 'etAlias'");
    target.etAlias = finder.castView(view, 2131624720, "field 'etAlias'");
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.setTag = null;
    target.setAlias = null;
    target.setStyle1 = null;
    target.setStyle2 = null;
    target.setTime = null;
    target.etTag = null;
    target.etAlias = null;
  }
}
