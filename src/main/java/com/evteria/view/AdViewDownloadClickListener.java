/*
 * Click handler that starts an ApkDownloader on the ad's website field and then reports the ad
 * action.
 */
package com.evteria.view;

import android.view.View;

import com.evteria.sundry.ApkDownloader;

class AdViewDownloadClickListener implements View.OnClickListener {
	final AdView adView;

	AdViewDownloadClickListener(AdView adView) {
		this.adView = adView;
	}

	public void onClick(View v) {
		// Requires responseBean to be set already, because its website field is read directly as
		// the download source.
		ApkDownloader downloader = new ApkDownloader(adView.context,
				adView.responseBean.getWebsite());
		downloader.start();
		adView.adHttpEngine.onAdAction();
	}
}
