/*
 * Interface whose implementations build the entering and leaving animations for an ad change.
 */
package com.evteria.anim;

/**
 * 广告切换动画抽象工厂
 */
public interface AnimationFactory {

	public AnimationPair createAnimationPair();

}
