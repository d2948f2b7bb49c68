/*
 * Runs a paired Android property animation on two views. initShowAnim pushes a front view back by
 * shrinking, dimming, tilting and lifting it, while it slides a second view up into place.
 * initHiddenAnim plays the same motion in reverse. Each method builds seven ObjectAnimators and
 * starts them together in one AnimatorSet that finishes after 350 ms. Nothing is kept between
 * calls, and the caller's height arguments set how far each view travels.
 */
package cn.com.telvotec.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimView {
    /**
     * fH sets how far fView lifts, which is a tenth of fH, and sH is the offset sView slides up
     * from. For example, fH = 1000 moves fView to -100 px, and sH = 600 starts sView 600 px below
     * its layout position and ends it at 0.
     */
    public static void initShowAnim(final View fView, final View sView, int fH, int sH) {
        ObjectAnimator fViewScaleXAnim = ObjectAnimator.ofFloat(fView, "scaleX", 1f, 0.9f);
        fViewScaleXAnim.setDuration(350);
        ObjectAnimator fViewScaleYAnim = ObjectAnimator.ofFloat(fView, "scaleY", 1f, .8f);
        fViewScaleYAnim.setDuration(350);
        ObjectAnimator fViewAlphaAnim = ObjectAnimator.ofFloat(fView, "alpha", 1f, .9f);
        fViewAlphaAnim.setDuration(350);
        // The tilt and its return both animate rotationX. The return waits 200 ms and then runs
        // for 150 ms, so the tilt ends at the same 350 ms mark as the other animators and the two
        // never overlap.
        ObjectAnimator fViewRotationXAnim = ObjectAnimator.ofFloat(fView, "rotationX", 0, 10f);
        fViewRotationXAnim.setDuration(200);
        ObjectAnimator fViewResumeAnim = ObjectAnimator.ofFloat(fView, "rotationX", 10f, 0);
        fViewResumeAnim.setDuration(150);
        fViewResumeAnim.setStartDelay(200);
        ObjectAnimator fViewTransYAnim = ObjectAnimator.ofFloat(fView, "translationY", 0, -0.1f * fH);
        fViewTransYAnim.setDuration(350);
        ObjectAnimator sViewTransYAnim = ObjectAnimator.ofFloat(sView, "translationY", sH, 0);
        sViewTransYAnim.setDuration(350);
        // sView becomes visible only when its slide starts, so it can stay hidden until the
        // animation runs.
        sViewTransYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                sView.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet showAnim = new AnimatorSet();
        showAnim.playTogether(fViewScaleXAnim, fViewRotationXAnim, fViewResumeAnim, fViewTransYAnim
                , fViewAlphaAnim, fViewScaleYAnim, sViewTransYAnim);
        showAnim.start();
    }


    /**
     * The start values here match the end values of initShowAnim, so a hide after a show continues
     * from where the show stopped. sView slides from 0 down to sH, and its visibility is not
     * changed here.
     */
    public static void initHiddenAnim(final View fView, final View sView, int fH, int sH) {
        ObjectAnimator fViewScaleXAnim = ObjectAnimator.ofFloat(fView, "scaleX", 0.9f,1f);
        fViewScaleXAnim.setDuration(350);
        ObjectAnimator fViewScaleYAnim = ObjectAnimator.ofFloat(fView, "scaleY", .8f,1f);
        fViewScaleYAnim.setDuration(350);
        ObjectAnimator fViewAlphaAnim = ObjectAnimator.ofFloat(fView, "alpha", .9f,1f);
        fViewAlphaAnim.setDuration(350);
        ObjectAnimator fViewRotationXAnim = ObjectAnimator.ofFloat(fView, "rotationX",  0, 10f);
        fViewRotationXAnim.setDuration(200);
        ObjectAnimator fViewResumeAnim = ObjectAnimator.ofFloat(fView, "rotationX", 10f, 0);
        fViewResumeAnim.setDuration(150);
        fViewResumeAnim.setStartDelay(200);
        ObjectAnimator fViewTransYAnim = ObjectAnimator.ofFloat(fView, "translationY", -0.1f * fH, 0);
        fViewTransYAnim.setDuration(350);
        ObjectAnimator sViewTransYAnim = ObjectAnimator.ofFloat(sView, "translationY", 0, sH);
        sViewTransYAnim.setDuration(350);
        sViewTransYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        AnimatorSet showAnim = new AnimatorSet();
        showAnim.playTogether(fViewScaleXAnim, fViewRotationXAnim, fViewResumeAnim, fViewTransYAnim
                , fViewAlphaAnim, fViewScaleYAnim, sViewTransYAnim);
        showAnim.start();
    }
}
