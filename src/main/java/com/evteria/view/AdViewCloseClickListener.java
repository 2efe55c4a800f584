/*
 * Click handler that calls the ad view's setVisable and then tells its adHttpEngine that an ad
 * action happened.
 */
package com.evteria.view;

import android.view.View;

class AdViewCloseClickListener implements View.OnClickListener{
	final AdView adView;
	
	AdViewCloseClickListener(AdView adView){
		this.adView = adView;
	}
	public void onClick(View v) {
		adView.setVisable();
		adView.adHttpEngine.onAdAction();
	}

}
