/*
 * Binds the views of UserInfoActivity from its inflated layout and hooks their clicks to the
 * activity's methods. bind looks up each id through the Finder, casts the view to the field's
 * declared type and stores it on the target. Ten of the views also get a debouncing click listener
 * that calls the matching activity method. unbind sets the same nineteen fields back to null so
 * the activity no longer holds the views. Each description string only labels the field or method
 * in the message raised when a required lookup or cast fails.
 */
package cn.com.telvotec.ui.info;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.telvotec.R;

/**
 * Generic over subclasses of UserInfoActivity so the same binder serves any subclass that keeps
 * these fields and methods.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * One local view is reused for every id, so each listener must be attached right after its own
     * cast and before the next lookup replaces the view. target is final because the anonymous
     * listeners capture it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error naming this description when the id is absent from
        // source, so a layout without this id fails at bind time rather than with a later null
        // field.
        view = finder.findRequiredView(source, R.id.back_user_info, "field 'back' and method 'back'");
        target.back = finder.castView(view, R.id.back_user_info, "field 'back'");
        // The debouncing base class drops a click that arrives before the previous click's
        // re-enable has run, so a quick double tap calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // Plain field bindings such as this one attach no listener; the activity only reads or
        // writes the view.
        view = finder.findRequiredView(source, R.id.title_userinfo, "field 'title'");
        target.title = finder.castView(view, R.id.title_userinfo, "field 'title'");
        view = finder.findRequiredView(source, R.id.userinfo_userinfo, "field 'info'");
        target.info = finder.castView(view, R.id.userinfo_userinfo, "field 'info'");
        view = finder.findRequiredView(source, R.id.exit_login, "field 'exit' and method 'exit'");
        target.exit = finder.castView(view, R.id.exit_login, "field 'exit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit();
            }
        });
        view = finder.findRequiredView(source, R.id.nickname_userinfo, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.nickname_userinfo, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.autograph_userinfo, "field 'autograph'");
        target.autograph = finder.castView(view, R.id.autograph_userinfo, "field 'autograph'");
        view = finder.findRequiredView(source, R.id.phone_userinfo, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone_userinfo, "field 'phone'");
        view = finder.findRequiredView(source, R.id.email_userinfo, "field 'email'");
        target.email = finder.castView(view, R.id.email_userinfo, "field 'email'");
        // The photo listener opens the avatar chooser; the chooser's own buttons come back to the
        // activity's onClick, not through this binder.
        view = finder.findRequiredView(source, R.id.photo_userinfo, "field 'photo' and method 'alterPhoto'");
        target.photo = finder.castView(view, R.id.photo_userinfo, "field 'photo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alterPhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.country_userinfo, "field 'country'");
        target.country = finder.castView(view, R.id.country_userinfo, "field 'country'");
        // parent is bound as the root LinearLayout but gets no click handler here.
        view = finder.findRequiredView(source, R.id.main_userinfo, "field 'parent'");
        target.parent = finder.castView(view, R.id.main_userinfo, "field 'parent'");
        view = finder.findRequiredView(source, R.id.alterpsw_userinfo, "field 'alterPsw' and method 'alterPsw'");
        target.alterPsw = finder.castView(view, R.id.alterpsw_userinfo, "field 'alterPsw'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alterPsw();
            }
        });
        // address is the clickable FrameLayout row that opens the address picker; the TextView
        // showing the address text is addr, bound at the end.
        view = finder.findRequiredView(source, R.id.address_userinfo_activity, "field 'address' and method 'choiceAddr'");
        target.address = finder.castView(view, R.id.address_userinfo_activity, "field 'address'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceAddr();
            }
        });
        view = finder.findRequiredView(source, R.id.nickname_frame, "field 'nick_frame' and method 'alterNickName'");
        target.nick_frame = finder.castView(view, R.id.nickname_frame, "field 'nick_frame'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alterNickName();
            }
        });
        view = finder.findRequiredView(source, R.id.autograph_frag_userinfo, "field 'auto' and method 'alterGraph'");
        target.auto = finder.castView(view, R.id.autograph_frag_userinfo, "field 'auto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alterGraph();
            }
        });
        // phoneFrag gets a listener like the other rows, and it calls alterPhone on the activity.
        view = finder.findRequiredView(source, R.id.phone_frag_userinfo, "field 'phoneFrag' and method 'alterPhone'");
        target.phoneFrag = finder.castView(view, R.id.phone_frag_userinfo, "field 'phoneFrag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alterPhone();
            }
        });
        // The email row calls alterUserinfo, because the binder uses the method name the activity
        // declares for that id.
        view = finder.findRequiredView(source, R.id.email_frag_userinfo, "field 'emailFrag' and method 'alterUserinfo'");
        target.emailFrag = finder.castView(view, R.id.email_frag_userinfo, "field 'emailFrag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alterUserinfo();
            }
        });
        // The field name conuntyFrag is used exactly as the activity declares it; the cast and the
        // assignment both depend on that spelling.
        view = finder.findRequiredView(source, R.id.county_frag_userinfo, "field 'conuntyFrag' and method 'alterCountry'");
        target.conuntyFrag = finder.castView(view, R.id.county_frag_userinfo, "field 'conuntyFrag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alterCountry();
            }
        });
        // addr is bound last and only as a field.
        view = finder.findRequiredView(source, R.id.addr_userinfo_activity, "field 'addr'");
        target.addr = finder.castView(view, R.id.addr_userinfo_activity, "field 'addr'");
    }

    /**
     * Clears the same nineteen fields that bind set, in the same order; the click listeners stay
     * on the views themselves.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.info = null;
        target.exit = null;
        target.nickname = null;
        target.autograph = null;
        target.phone = null;
        target.email = null;
        target.photo = null;
        target.country = null;
        target.parent = null;
        target.alterPsw = null;
        target.address = null;
        target.nick_frame = null;
        target.auto = null;
        target.phoneFrag = null;
        target.emailFrag = null;
        target.conuntyFrag = null;
        target.addr = null;
    }
}
