/*
 * Main-thread handler that applies ad load results to an AdView. Message 1 carries a ResponseBean
 * in its data bundle under "responseBean". The bean's type picks a layout factory, the view builds
 * its layout, and then the view starts its animation. Message 2 tells the ad listener, if one is
 * set, that loading failed, and then clears the current layout. Message 3 and any other code are
 * only logged.
 */
package com.evteria.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evteria.sundry.ResponseBean;

class AdViewHandler extends Handler{
	final AdView adView;
	
	AdViewHandler(AdView adView){
		this.adView = adView;
	}
	
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			Log.i("View", "Handler get 1");
			adView.responseBean = (ResponseBean) msg.getData().get("responseBean");
			// A null bean stops the work here, before any layout or animation step runs.
			if (adView.responseBean == null) {
				Log.i("View", "Get null response " + adView.responseBean);
				break;
			}
			// Types 1, 2 and 3 choose the logo-with-message, picture-only and message-only
			// layouts. Any other type leaves the factory as it was and skips initLayout, but
			// initAnimation below still runs.
			switch (adView.responseBean.getType()) {
			case 1:
				adView.layoutFactory = new LogoMessageLayoutFactory();
				adView.initLayout();
				break;
			case 2:
				adView.layoutFactory = new OnlyPicLayoutFactory();
				adView.initLayout();
				break;
			case 3:
				adView.layoutFactory = new OnlyMessageLayoutFactory();
				adView.initLayout();
				break;
			default:
				break;
			}
			adView.initAnimation();
			break;
		case 2:
			Log.i("View", "Handler get 2");
			if (adView.adListener != null) {
				adView.adListener.onFailedToReceiveAd();
			}
			adView.adLayout = null;
			break;
		case 3:
			Log.i("View", "Handler get 3");
			break;
		default:
			Log.i("View", "Handler get others");
			break;
		}
	}
}
