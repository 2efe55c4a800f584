/*
 * Builds a one-second slide pair from a width and a height in pixels that are fixed at
 * construction.
 */
package com.evteria.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

// 新广告从右侧滑入，旧广告向下滑出
public class SlideAnimationFactory implements AnimationFactory {
	private int width;
	private int height;

	public SlideAnimationFactory(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public AnimationPair createAnimationPair() {
		// These are absolute pixel offsets: with 320 and 50, the new view starts 320 px to the
		// right and the old one moves 50 px down.
		Animation in = new TranslateAnimation(width, 0, 0, 0);
		Animation out = new TranslateAnimation(0, 0, 0, height);
		in.setDuration(1000);
		out.setDuration(1000);
		return new AnimationPair(in, out);
	}

}
