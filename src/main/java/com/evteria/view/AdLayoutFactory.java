/*
 * Abstract factory that builds an AdLayout for a given context, so callers can swap layout
 * variants.
 */
package com.evteria.view;

import android.content.Context;

/**
 * 
 * 广告布局抽象工厂
 * 
 */
public interface AdLayoutFactory {

	public AdLayout createLayout(Context context);

}
