/*
 * Binds AlterPswActivity's three password fields, commit button and back view by resource id into
 * the target's fields. The commit and back views get debounced listeners that call the target's
 * commit() and back(). unbind nulls all five fields so the activity no longer references the
 * layout.
 */
package cn.com.telvotec.ui.info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

public class AlterPswActivity$$ViewBinder<T extends cn.com.telvotec.ui.info.AlterPswActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.old_altpsw_activity, "field 'oldPsw'");
		target.oldPsw = finder.castView(view, R.id.old_altpsw_activity, "field 'oldPsw'");
		view = (View) finder.findRequiredView(source, R.id.newpsw_altpsw_activity, "field 'newPsw'");
		target.newPsw = finder.castView(view, R.id.newpsw_altpsw_activity, "field 'newPsw'");
		view = (View) finder.findRequiredView(source, R.id.sure_altpsw_activity, "field 'surePsw'");
		target.surePsw = finder.castView(view, R.id.sure_altpsw_activity, "field 'surePsw'");
		view = (View) finder.findRequiredView(source, R.id.commit_altpsw_activity, "field 'commit' and method 'commit'");
		target.commit = finder.castView(view, R.id.commit_altpsw_activity, "field 'commit'");
		// Taps are debounced, so rapid repeats collapse before they reach commit(), which starts a
		// network request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.commit();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.back_alterpsw_activity, "field 'back' and method 'back'");
		target.back = finder.castView(view, R.id.back_alterpsw_activity, "field 'back'");
		// Same pattern for back: the captured final target receives the debounced click.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.back();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Clears each field bound above, including the two that also carry click listeners.
		target.oldPsw = null;
		target.newPsw = null;
		target.surePsw = null;
		target.commit = null;
		target.back = null;
	}
}
