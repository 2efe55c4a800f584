/*
 * Handler for a SlideAdView. Message 1 stores the parcelable item list found under the "beanList"
 * key, attaches the click listener and shows the image. Message 2, sent when the slide dialog
 * closes, shows the image again.
 */
package com.evteria.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;


class SlideAdViewHandler extends Handler{
	final SlideAdView slideAdView;
	
	SlideAdViewHandler(SlideAdView slideAdView){
		this.slideAdView = slideAdView;
	}
	
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			slideAdView.slideItems = msg.getData().getParcelableArrayList("beanList");
			// A new listener is attached on every message 1, replacing the one attached before.
			slideAdView.imageView.setOnClickListener(new SlideAdViewClickListener(this));
			slideAdView.imageView.setVisibility(View.VISIBLE);
			break;
		case 2:
			slideAdView.imageView.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}
	}
}
