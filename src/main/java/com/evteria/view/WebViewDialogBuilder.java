/*
 * Dialog that shows a URL in a JavaScript-enabled WebView at a fixed width and height. The
 * constructor builds the WebView and attaches the view and chrome clients. It then shows the
 * dialog, sets the window size and content, opens a progress dialog, and finally loads the URL.
 * The progress dialog sits in a static field so DialogWebChromeClient can dismiss it once loading
 * passes 70 percent.
 */
package com.evteria.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class WebViewDialogBuilder extends AlertDialog {

	private Context context;
	private WebView webView;
	private RelativeLayout.LayoutParams layoutParams;
	private Handler handler;
	/**
	 * Static, so each new dialog replaces the reference held for any earlier one.
	 */
	static ProgressDialog progressDialog;

	public WebViewDialogBuilder(Context context, Handler handler, String url,
			int width, int height) {
		super(context);
		this.context = context;
		this.handler = handler;
		initWebView();
		layoutParams = new RelativeLayout.LayoutParams(width, height);
		webView.setWebViewClient(new DialogWebViewClient(this));
		webView.setWebChromeClient(new DialogWebChromeClient(this));
		show();
		getWindow().setLayout(width, height);
		getWindow().setContentView(webView, layoutParams);
		// This is created before loadUrl, so the chrome client has a dialog to dismiss from the
		// first progress update. It is indeterminate and can be cancelled.
		progressDialog = ProgressDialog.show(context, null, "加载中，请稍候....",
				true, true);
		webView.loadUrl(url);
	}

	public void initWebView() {
		webView = new WebView(context);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The bridge is registered under the name "demo" only on API level 17 and later.
		if (Build.VERSION.SDK_INT >= 17) {
			webView.addJavascriptInterface(new DialogJsBridge(this), "demo");
		}
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
	}
}
