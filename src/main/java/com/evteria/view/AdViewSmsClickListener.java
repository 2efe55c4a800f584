/*
 * Click handler that splits the ad's website field into a phone number and a message text. It
 * sends them through the ad view's sendSMSBySystem and then reports the ad action.
 */
package com.evteria.view;

import android.view.View;

class AdViewSmsClickListener implements View.OnClickListener {
	final AdView adView;

	AdViewSmsClickListener(AdView adView) {
		this.adView = adView;
	}

	public void onClick(View v) {
		// website holds "number&message"
		int separator = adView.responseBean.getWebsite().indexOf("&");
		// The field is split at its first '&', so "123&hi there" gives "123" and "hi there". The
		// field must contain '&', because otherwise indexOf returns -1 and substring(0, -1)
		// throws.
		adView.sendSMSBySystem(adView.responseBean.getWebsite().substring(0,
				separator), adView.responseBean.getWebsite().substring(separator + 1,
				adView.responseBean.getWebsite().length()));
		adView.adHttpEngine.onAdAction();
	}
}
