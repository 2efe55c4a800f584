/*
 * Pairs the animation for the incoming view with the one for the outgoing view, as public fields
 * filled by the constructor.
 */
package com.evteria.anim;

import android.view.animation.Animation;

// 新广告的进入动画和旧广告的退出动画
public class AnimationPair {
	public Animation inAnimation;
	public Animation outAnimation;

	public AnimationPair(Animation inAnimation, Animation outAnimation) {
		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
	}
}
