/*
 * Wires an ArticleDetailActivity to its layout. bind looks up each required view by id on the
 * source and stores it in the matching field of the target after a type check. It also attaches
 * debounced click listeners that call the target's back() and commit(). unbind sets the same nine
 * fields back to null, so the activity stops holding the views. bind expects the layout to be in
 * place, because every id is looked up as required.
 */
package cn.com.telvotec.ui.site;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.view.MyGridView;
import cn.com.telvotec.ui.view.MyListView;

public class ArticleDetailActivity$$ViewBinder<T extends ArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view serves both the back field and the back() click handler, so it is found once and
    // reused for the listener set just below.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not run
    // back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // castView checks that the found view fits the field type, here the app's MyGridView and
    // MyListView. The quoted text is what gets reported if the check fails.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.commentEdit, "field 'commentEdit'");
    target.commentEdit = finder.castView(view, R.id.commentEdit, "field 'commentEdit'");
    // Like back, the commit view is both a field and the source of commit() calls.
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.icon = null;
    target.time = null;
    target.name = null;
    target.content = null;
    target.gridView = null;
    target.listView = null;
    target.commentEdit = null;
    target.commit = null;
  }
}
