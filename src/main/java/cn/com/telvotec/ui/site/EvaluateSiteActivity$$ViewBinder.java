/*
 * Generated ButterKnife binder for EvaluateSiteActivity. bind looks up seven views in the source
 * by id and stores each in the activity's matching field. It also attaches click listeners that
 * call the activity's back, submit and jump methods. unbind sets the same seven fields back to
 * null. Because findRequiredView throws when an id is absent, the layout must contain every one of
 * these views.
 */
package cn.com.telvotec.ui.site;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class EvaluateSiteActivity$$ViewBinder<T extends cn.com.telvotec.ui.site.EvaluateSiteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops further clicks until the first one has been dispatched, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.evaContent, "field 'evaContent'");
    target.evaContent = finder.castView(view, R.id.evaContent, "field 'evaContent'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The view with id rightOperation fills the field named jump, and its clicks call jump().
    view = finder.findRequiredView(source, R.id.rightOperation, "field 'jump' and method 'jump'");
    target.jump = finder.castView(view, R.id.rightOperation, "field 'jump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jump();
      }
    });
  }

  /**
   * Clearing the fields stops the activity from holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.submit = null;
    target.listView = null;
    target.evaContent = null;
    target.content = null;
    target.jump = null;
  }
}
