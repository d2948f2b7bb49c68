/*
 * Connects a feedback body row's four widgets to the holder's fields through ButterKnife. bind
 * looks up each id in the source view and casts it to the field's type, and unbind clears the same
 * four fields so the holder no longer refers to those views.
 */
package cn.com.telvotec.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.telvotec.R;

public class FeedbackDetailAdapter$BodyViewHolder$$ViewBinder<T extends FeedbackDetailAdapter.BodyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so a layout missing any
    // of the four ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.contentText, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.contentText, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.createTimeText, "field 'createTimeText'");
    target.createTimeText = finder.castView(view, R.id.createTimeText, "field 'createTimeText'");
  }

  @Override public void unbind(T target) {
    target.titleText = null;
    target.contentText = null;
    target.gridView = null;
    target.createTimeText = null;
  }
}
