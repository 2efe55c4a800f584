/*
 * Builds a one-second horizontal slide in which a view starts one full width of itself to the
 * right and moves into place.
 */
package com.evteria.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	/**
	 * 广告文字的动画：从右侧移入
	 */
	public static Animation createAnimation() {
		// Relative-to-self values: fromX 1f means the view's own width, so the starting offset
		// scales with the view, and Y stays at 0 throughout.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(1000);
		return animation;
	}
}
