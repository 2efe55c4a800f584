/*
 * Thread that asks the engine for one ad and reports back through the handler: message 1 carries
 * the bean under the key responseBean, and an empty message 2 means null came back.
 */
package com.evteria.sundry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

// 获取一条全屏广告：成功发送 1（附 responseBean），失败发送 2
public class AdFetcher extends Thread {

	private AdHttpEngine engine;
	private Handler handler;

	public AdFetcher(AdHttpEngine engine, Handler handler) {
		this.engine = engine;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The blocking fetch runs on this thread, which keeps it off the handler's thread; the
		// handler then delivers the result on its own looper.
		ResponseBean response = engine.fetchPreviewAd();
		if (response != null) {
			Message message = handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putParcelable("responseBean", response);
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(2);
		}
	}
}
