/*
 * Click handler for the dialog's bottom button. It starts the slide-out animation over the screen
 * height, then after 1500 ms sends message 1 so the handler dismisses the dialog.
 */
package com.evteria.view;

import android.view.View;

import com.evteria.anim.SlideAnimation;
import com.evteria.util.EvteRiaUtil;

class SlideDialogLayoutClickListener implements View.OnClickListener {

	final SlideDialogLayout layout;

	SlideDialogLayoutClickListener(SlideDialogLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.startAnimation(SlideAnimation.slideOut(EvteRiaUtil.screenDm(layout.context).heightPixels));
		layout.handler.sendEmptyMessageDelayed(1, 1500);
	}
}
