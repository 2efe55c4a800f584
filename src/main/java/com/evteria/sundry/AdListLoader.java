/*
 * Fetches the ad list on a background thread and hands it to the caller's handler. A list goes out
 * as message 1, with the beans stored under "beanList"; any exception sends empty message 2
 * instead.
 */
package com.evteria.sundry;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class AdListLoader extends Thread {

	private AdHttpEngine engine;
	private Handler handler;
	private Context context;
	private ArrayList beans = new ArrayList();
	private Message message;
	private Bundle bundle;

	public AdListLoader(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
		engine = new AdHttpEngine(context);
	}

	@Override
	public void run() {
		try {
			// The message is obtained once, before the loop, and sent at most once.
			message = handler.obtainMessage();
			while (true) {
				beans = engine.fetchAdList();
				if (beans != null) {
					bundle = new Bundle();
					// putParcelableArrayList accepts these beans because ResponseBean implements
					// Parcelable.
					bundle.putParcelableArrayList("beanList", beans);
					message.setData(bundle);
					message.what = 1;
					handler.sendMessage(message);
					break;
				} else {
					engine.resetParams();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}
}
