package com.evteria.view;

import android.content.Context;

/**
 * Factory producing an AdLayoutWithOnlyPic; AdViewHandler selects it for response type 2.
 */
public class OnlyPicLayoutFactory implements AdLayoutFactory {

	@Override
	public AdLayout createLayout(Context context) {
		return new AdLayoutWithOnlyPic(context);
	}

}
