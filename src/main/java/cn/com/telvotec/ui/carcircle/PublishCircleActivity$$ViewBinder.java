/*
 * Binds the seven view fields of PublishCircleActivity to views found by id in the given source
 * and hooks the send and back views to the activity's send() and back() methods. Each lookup uses
 * findRequiredView, so a missing id fails the bind with the description string passed alongside
 * it. unbind only clears the field references; it does not remove the click listeners.
 */
package cn.com.telvotec.ui.carcircle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class PublishCircleActivity$$ViewBinder<T extends cn.com.telvotec.ui.carcircle.PublishCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view serves as the send field and the click source, so one lookup is enough for
    // both.
    view = finder.findRequiredView(source, R.id.send_publish_activity, "field 'send' and method 'send'");
    target.send = (Button) finder.castView(view, R.id.send_publish_activity, "field 'send'");
    // DebouncingOnClickListener drops a second click that arrives before the main thread
    // re-enables clicks, so a double tap calls send() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.send();
        }
      });
    view = finder.findRequiredView(source, R.id.content_publish_activity, "field 'content'");
    target.content = (EditText) finder.castView(view, R.id.content_publish_activity, "field 'content'");
    view = finder.findRequiredView(source, R.id.gridview_publish_activity, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.gridview_publish_activity, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.back_publish_activity, "field 'back' and method 'back'");
    target.back = (LinearLayout) finder.castView(view, R.id.back_publish_activity, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.parent_publish, "field 'parent'");
    target.parent = (LinearLayout) finder.castView(view, R.id.parent_publish, "field 'parent'");
    view = finder.findRequiredView(source, R.id.title_publish_activity, "field 'title'");
    target.title = (EditText) finder.castView(view, R.id.title_publish_activity, "field 'title'");
    view = finder.findRequiredView(source, R.id.lastSum, "field 'lastSum'");
    target.lastSum = (TextView) finder.castView(view, R.id.lastSum, "field 'lastSum'");
  }

  @Override public void unbind(T target) {
    target.send = null;
    target.content = null;
    target.gridView = null;
    target.back = null;
    target.parent = null;
    target.title = null;
    target.lastSum = null;
  }
}
