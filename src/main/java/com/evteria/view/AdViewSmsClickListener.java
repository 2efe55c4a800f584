package com.evteria.view;

import android.view.View;

class AdViewSmsClickListener implements View.OnClickListener {
	final AdView adView;

	AdViewSmsClickListener(AdView adView) {
		this.adView = adView;
	}

	public void onClick(View v) {
		// website holds "number&message"
		int temp = adView.responseBean.getWebsite().indexOf("&");
		adView.sendSMSBySystem(adView.responseBean.getWebsite().substring(0,
				temp), adView.responseBean.getWebsite().substring(temp + 1,
				adView.responseBean.getWebsite().length()));
		adView.adRequestConfig.onAdAction();
	}
}
