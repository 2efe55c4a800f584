package com.evteria.view;

import android.content.Context;

/**
 * Factory producing an AdLayoutWithOnlyMessage; AdViewHandler selects it for response type 3.
 */
public class OnlyMessageLayoutFactory implements AdLayoutFactory {

	@Override
	public AdLayout createLayout(Context context) {
		return new AdLayoutWithOnlyMessage(context);
	}

}
