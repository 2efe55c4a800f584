/*
 * Handler that acts on message 1 from the slide layout. It dismisses the dialog and sends message
 * 2 to the dialog's callback handler so the caller can restore its view.
 */
package com.evteria.view;

import android.os.Handler;
import android.os.Message;

class SlideDialogBuilderHandler extends Handler {
	final SlideDialogBuilder dialogBuilder;

	SlideDialogBuilderHandler(SlideDialogBuilder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			dialogBuilder.dismiss();
			dialogBuilder.callbackHandler.sendEmptyMessage(2);
			break;
		default:
			break;
		}
	}
}
