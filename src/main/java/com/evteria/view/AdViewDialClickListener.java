/*
 * Click handler that opens the system dialer with the ad's website field as a tel: number, then
 * reports the ad action.
 */
package com.evteria.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdViewDialClickListener implements View.OnClickListener {
	final AdView adView;

	AdViewDialClickListener(AdView adView) {
		this.adView = adView;
	}

	public void onClick(View v) {
		// Before a response has arrived this does nothing, so a click neither opens the dialer nor
		// counts as an action.
		if (adView.responseBean != null) {
			Uri uri = Uri.parse("tel:" + adView.responseBean.getWebsite());
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			adView.context.startActivity(intent);
			adView.adHttpEngine.onAdAction();
		}
	}
}
