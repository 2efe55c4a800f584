/*
 * Sends a click report for the engine's current bean without blocking the caller's thread; any
 * failure is printed and dropped.
 */
package com.evteria.sundry;

import com.evteria.util.HttpRequester;

class ClickReporter extends Thread {	
	
	final AdHttpEngine engine;

	ClickReporter(AdHttpEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		try {
			// engine.bean is read when this thread runs, so a fetch that replaces the bean first
			// changes which ad id is reported.
			HttpRequester.sendRequest(
					"http://ads.example/SmartphoneServer/click.shtml", 3,
					engine.params, engine.bean.getAdid());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
