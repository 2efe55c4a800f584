/*
 * Handler that drives an InsertView from loading to closing. Message 1 takes a ResponseBean from
 * the data bundle and decodes its picture bytes into the view's image. It then shows the dialog
 * with that image as the content and starts a timer thread. The timer thread later posts message
 * 3, which dismisses the dialog if it is still showing. Message 2 is only logged.
 */
package com.evteria.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.evteria.sundry.ResponseBean;
import com.evteria.util.EvteRiaUtil;

class InsertViewHandler extends Handler {
	final InsertView insertView;

	InsertViewHandler(InsertView insertView) {
		this.insertView = insertView;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			Log.i("InsertView", "Handler get 1");
			insertView.responseBean = (ResponseBean) msg.getData().get(
					"responseBean");
			if (insertView.responseBean == null) {
				Log.i("InsertView", "Get null response "
						+ insertView.responseBean);
				break;
			}
			insertView.imageView.setImageBitmap(EvteRiaUtil
					.getBitmapFromByte(insertView.responseBean.getPicdata()));
			insertView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The content is set after show() because an AlertDialog installs its own content when
			// it is first shown, and that would replace content set earlier.
			insertView.show();
			insertView.getWindow().setContentView(insertView.imageView,
					insertView.layoutParams);
			// The bean's time is how long the image stays up, in milliseconds. The timer thread
			// handles values that are zero or negative.
			InsertViewTimerThread thread = new InsertViewTimerThread(
					insertView, insertView.responseBean.getTime());
			thread.start();
			break;
		case 2:
			Log.i("View", "Handler get 2");
			break;
		case 3:
			// This check skips the dismiss call when the dialog has already closed, for example by
			// the user.
			if (insertView.isShowing()) {
				insertView.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
