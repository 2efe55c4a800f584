/*
 * Background thread that waits a given time and then posts message 3 to the InsertView's handler,
 * which closes the view.
 */
package com.evteria.view;

public class InsertViewTimerThread extends Thread {

	final InsertView insertView;
	private long time;

	public InsertViewTimerThread(InsertView insertView, long time) {
		super();
		this.insertView = insertView;
		this.time = time;
	}

	public void run() {
		try {
			// Zero or negative times fall back to 5000 ms. An interrupt cuts the wait short, but
			// the close message is still sent.
			if (time > 0) {
				Thread.sleep(time);
			} else {
				Thread.sleep(5000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		insertView.handler.sendEmptyMessage(3);
	}
}
