/*
 * WebViewClient for the web dialog; it overrides nothing and only keeps a reference to its
 * builder.
 */
package com.evteria.view;

import android.webkit.WebViewClient;

class DialogWebViewClient extends WebViewClient{
	final WebViewDialogBuilder dialogBuilder;
	
	DialogWebViewClient(WebViewDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}
	
}
