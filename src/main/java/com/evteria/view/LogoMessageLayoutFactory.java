package com.evteria.view;

import android.content.Context;

/**
 * Factory producing an AdLayoutWithLogoMessage; AdViewHandler selects it for response type 1.
 */
public class LogoMessageLayoutFactory implements AdLayoutFactory{

	@Override
	public AdLayout createLayout(Context context) {
		return new AdLayoutWithLogoMessage(context);
	}

}
