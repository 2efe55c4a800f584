/*
 * Polls the ad server forever on one background thread and forwards each result to a handler.
 * getInstance keeps a single instance and lets later callers swap in a new engine and handler.
 * While adEnabled is true, each pass asks the engine for an ad. A result goes out as message 1
 * with the bean under "responseBean", and the thread then sleeps for the ad's time value. A
 * failure sends message 2, rebuilds the request params and waits 8 s. While adEnabled is false,
 * the thread only sleeps 8 s between checks.
 */
package com.evteria.sundry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AdPoller extends Thread {
	
	private static AdHttpEngine engine;
	private static Handler handler;
	/**
	 * Declared volatile so that a change made by setAdEnabled on another thread is seen on the
	 * next pass.
	 */
	private volatile Boolean adEnabled;
	private Bundle bundle;
	private ResponseBean response;
	private Message message;
	private long delay;
	private static AdPoller instance = null;

	private AdPoller(AdHttpEngine engine, Handler handler) {
		this.engine = engine;
		this.handler = handler;
		this.adEnabled = true;
	}

	// 单例模式设计，建立全局唯一线程
	public static synchronized AdPoller getInstance(AdHttpEngine engine, Handler handler) {
		if(instance == null) {
			instance = new AdPoller(engine, handler);
		} else {
			instance.handler = handler;
			instance.engine = engine;
		}
		return instance;
	}

	private void sleepQuietly(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Log.e("Http", "Sleep Exception");
			e.printStackTrace();
		}
	}

	public void setAdEnabled(Boolean val) {
		adEnabled = val;
	}

	@Override
	public void run() {
		while (true) {
			Log.i("Http", "Boolean getAd's value is :" + adEnabled);
			// 请求广告
			if (adEnabled) {
				try {
					// Http请求返回结果
					Log.i("Http", "Requesting");
					response = engine.fetchAd();
				} catch (Exception e) {
					Log.e("Http", "Http get response excepiton" + e.toString());
					response = null;
				}

				if (response != null) {
					message = handler.obtainMessage(1);
					bundle = new Bundle();
					bundle.putParcelable("responseBean", response);
					message.setData(bundle);
					handler.sendMessage(message);
					Log.i("Http", "Handler send 1");
					// The server's time value is passed to Thread.sleep as milliseconds; for
					// example, a time of 30000 waits 30 s before the next request.
					delay = response.getTime();
					response = null;
					sleepQuietly(delay);
				} else {
					handler.sendEmptyMessage(2);
					Log.e("Http", "Handler send 2");
					// New params after a failure drop the per-request fields that were set on the
					// old ones.
					engine.resetParams();
					sleepQuietly(8000);
				}
			} else {
				sleepQuietly(8000);
			}
		}
	}

}
