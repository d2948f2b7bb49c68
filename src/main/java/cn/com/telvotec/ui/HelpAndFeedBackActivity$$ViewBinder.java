/*
 * Attaches HelpAndFeedBackActivity's views for ButterKnife. bind finds each required id in the
 * source, casts it into the matching field and adds debounced click listeners for back, feedback
 * and about-us; version is only stored. unbind clears the four fields that bind set.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class HelpAndFeedBackActivity$$ViewBinder<T extends HelpAndFeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the activity's
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    // The field is named feedback, while the listener calls the method feedBack().
    view = finder.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'feedBack'");
    target.feedback = finder.castView(view, R.id.feedback, "field 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.feedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.aboutUs, "field 'aboutUs' and method 'aboutUs'");
    target.aboutUs = finder.castView(view, R.id.aboutUs, "field 'aboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.aboutUs();
      }
    });
    // No listener is attached: the version view is only filled with text.
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.feedback = null;
    target.aboutUs = null;
    target.version = null;
  }
}
