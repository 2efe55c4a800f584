/*
 * Click handler that hides the slide ad's image and opens a SlideDialogBuilder with the loaded
 * slide items.
 */
package com.evteria.view;

import android.view.View;

class SlideAdViewClickListener implements View.OnClickListener{
	final SlideAdViewHandler handler;
	
	SlideAdViewClickListener(SlideAdViewHandler handler){
		this. handler = handler;
	}

	@Override
	public void onClick(View v) {
		// The image comes back when the dialog closes and sends message 2 to the slide ad's
		// handler, which is passed below.
		handler.slideAdView.imageView.setVisibility(View.GONE);
		new SlideDialogBuilder(
				handler.slideAdView.context, handler.slideAdView.slideItems, handler.slideAdView.handler);
	}
	
}
