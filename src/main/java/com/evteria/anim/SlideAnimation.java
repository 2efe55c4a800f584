/*
 * Static helpers for a vertical slide over a given height in pixels: sliding in takes 500 ms, and
 * sliding out takes 1000 ms and keeps its end position.
 */
package com.evteria.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

// 广告列表对话框从底部升起，并在关闭前沉下
public class SlideAnimation {

	public static Animation slideIn(int height) {
		Animation animation = new TranslateAnimation(0, 0, height, 0);
		animation.setDuration(500);
		return animation;
	}

	// 对话框在 1.5 秒后关闭，动画须在此之前结束
	public static Animation slideOut(int height) {
		Animation animation = new TranslateAnimation(0, 0, 0, height);
		animation.setDuration(1000);
		// setFillAfter leaves the view at its lowered position after the animation ends, so it
		// does not snap back into view.
		animation.setFillAfter(true);
		return animation;
	}
}
