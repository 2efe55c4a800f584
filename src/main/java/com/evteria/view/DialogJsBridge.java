/*
 * Object exposed to the web dialog's JavaScript, holding a reference back to its
 * WebViewDialogBuilder.
 */
package com.evteria.view;

class DialogJsBridge {
	final WebViewDialogBuilder dialogBuilder;
	
	DialogJsBridge(WebViewDialogBuilder dialogBuilder){
		this.dialogBuilder = dialogBuilder;
	}
}
