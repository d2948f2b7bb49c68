/*
 * Binds AlterInfoActivity's four views: it looks up each by resource id and casts it into the
 * matching field of the target. The back and commit views also get debounced click listeners that
 * call the target's back() and commit(). unbind nulls the same four fields, so the activity no
 * longer holds its views after unbinding.
 */
package cn.com.telvotec.ui.info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class AlterInfoActivity$$ViewBinder<T extends cn.com.telvotec.ui.info.AlterInfoActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.back_alter_info, "field 'back' and method 'back'");
		target.back = finder.castView(view, R.id.back_alter_info, "field 'back'");
		// The view found for back is both stored in the field and given the click listener. target
		// is final so the anonymous listener can capture it and call back() on each debounced
		// click.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.back();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.title_alter_info, "field 'title'");
		target.title = finder.castView(view, R.id.title_alter_info, "field 'title'");
		view = (View) finder.findRequiredView(source, R.id.et_alter_info, "field 'content'");
		target.content = finder.castView(view, R.id.et_alter_info, "field 'content'");
		view = (View) finder.findRequiredView(source, R.id.commit_alter_info, "field 'commit' and method 'commit'");
		target.commit = finder.castView(view, R.id.commit_alter_info, "field 'commit'");
		// The commit view is also found once and used twice, like back above.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.commit();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.back = null;
		target.title = null;
		target.content = null;
		target.commit = null;
	}
}
