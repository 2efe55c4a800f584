/*
 * Builds a pair of one-second fades in which the new view goes from alpha 0 to 1 while the old one
 * goes from 1 to 0.
 */
package com.evteria.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeAnimationFactory implements AnimationFactory {

	@Override
	public AnimationPair createAnimationPair() {
		Animation in = new AlphaAnimation(0f, 1f);
		Animation out = new AlphaAnimation(1f, 0f);
		in.setDuration(1000);
		out.setDuration(1000);
		return new AnimationPair(in, out);
	}

}
