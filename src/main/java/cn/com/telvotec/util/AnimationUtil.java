/*
 * Builds a vertical-only translate animation that holds its end position.
 */
package cn.com.telvotec.util;

import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	/**
	 * 动画--上下移动
	 */
	public static TranslateAnimation transVertical(long duration, int fromY, int toY){
		TranslateAnimation transAnim = new TranslateAnimation(0, 0, fromY, toY);
		transAnim.setDuration(duration);
		// Keeps the view drawn at toY after the animation finishes.
		transAnim.setFillAfter(true);
		return transAnim;
	}
}
