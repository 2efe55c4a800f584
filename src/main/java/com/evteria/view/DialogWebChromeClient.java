/*
 * Chrome client that logs page load progress and dismisses the shared static progress dialog once
 * loading reaches 70 percent.
 */
package com.evteria.view;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DialogWebChromeClient extends WebChromeClient{
	
	final WebViewDialogBuilder dialogBuilder;
	
	DialogWebChromeClient(WebViewDialogBuilder dialogBuilder){
		this.dialogBuilder = dialogBuilder;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		Log.e("WEB", Integer.toString(progress));
		// This fires on every update at or above 70, so dismiss can be called more than once for
		// one page.
		if (progress >= 70) {
			WebViewDialogBuilder.progressDialog.dismiss();
		}
	}
}
