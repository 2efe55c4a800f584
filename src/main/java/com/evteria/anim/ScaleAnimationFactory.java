/*
 * Builds a one-second zoom pair in which the new view grows from nothing to full size and the old
 * one shrinks to nothing.
 */
package com.evteria.anim;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAnimationFactory implements AnimationFactory {

	@Override
	public AnimationPair createAnimationPair() {
		// A pivot of 0.5 and 0.5 relative to self is the view's centre, so both scales happen
		// about the middle rather than the top-left corner.
		Animation in = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation out = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		in.setDuration(1000);
		out.setDuration(1000);
		return new AnimationPair(in, out);
	}

}
