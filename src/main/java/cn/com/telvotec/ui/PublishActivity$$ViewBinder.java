/*
 * Connects PublishActivity's annotated fields to the views of its layout. bind looks up each of
 * nine ids, casts the view to the field's type and stores it. For the send and back views it also
 * attaches a click listener that calls the activity's send() or back(). unbind nulls the same nine
 * fields, so bind must run before any of them is used.
 */
package cn.com.telvotec.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id here
    // must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.send_publish_activity, "field 'send' and method 'send'");
    target.send = finder.castView(view, R.id.send_publish_activity, "field 'send'");
    // Rapid repeat taps are debounced, so a quick double tap does not start two sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
    view = finder.findRequiredView(source, R.id.content_publish_activity, "field 'content'");
    target.content = finder.castView(view, R.id.content_publish_activity, "field 'content'");
    view = finder.findRequiredView(source, R.id.gridview_publish_activity, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview_publish_activity, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.back_publish_activity, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_publish_activity, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.parent_publish, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent_publish, "field 'parent'");
    view = finder.findRequiredView(source, R.id.title_publish_activity, "field 'title'");
    target.title = finder.castView(view, R.id.title_publish_activity, "field 'title'");
    view = finder.findRequiredView(source, R.id.discuss, "field 'disuss'");
    target.disuss = finder.castView(view, R.id.discuss, "field 'disuss'");
    view = finder.findRequiredView(source, R.id.discussLine, "field 'line'");
    // line is declared as a plain View, so it is stored without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.lastSum, "field 'lastSum'");
    target.lastSum = finder.castView(view, R.id.lastSum, "field 'lastSum'");
  }

  @Override public void unbind(T target) {
    target.send = null;
    target.content = null;
    target.gridView = null;
    target.back = null;
    target.parent = null;
    target.title = null;
    target.disuss = null;
    // After unbind every bound field is null, so callbacks that still reach these fields must not
    // run after this.
    target.line = null;
    target.lastSum = null;
  }
}
