/*
 * Touch handler that shows the pressed button image on each touch event and returns false so the
 * click listener still runs.
 */
package com.evteria.view;

import android.view.MotionEvent;
import android.view.View;

class SlideDialogLayoutTouchListener implements View.OnTouchListener {
	final SlideDialogLayout layout;

	SlideDialogLayoutTouchListener(SlideDialogLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		layout.buttonImage.setImageDrawable(layout.onTouchButton());
		return false;
	}

}
