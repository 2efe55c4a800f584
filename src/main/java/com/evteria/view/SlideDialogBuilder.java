/*
 * Dialog that shows a list of ad items as a bottom panel 80 percent of the screen height tall. The
 * constructor does all the work. It builds a SlideDialogLayout wired to an inner handler, shows
 * the dialog, starts the slide-in animation, and then places and sizes the window. When the layout
 * later signals close, SlideDialogBuilderHandler dismisses the dialog and sends message 2 to
 * callbackHandler.
 */
package com.evteria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.evteria.anim.SlideAnimation;
import com.evteria.util.EvteRiaUtil;

import java.util.ArrayList;

public class SlideDialogBuilder extends AlertDialog {

	private ArrayList beanList;
	private ListView listView;
	private int screenHeight;
	private Context context;
	private SlideDialogLayout contentLayout;
	private Handler innerHandler;
	/**
	 * Receives message 2 after this dialog has been dismissed.
	 */
	Handler callbackHandler;

	public SlideDialogBuilder(Context context, ArrayList beanList,
			Handler handler) {
		super(context);
		if (isShowing()) {
			return;
		}
		this.context = context;
		this.callbackHandler = handler;
		this.screenHeight = EvteRiaUtil.screenDm(context).heightPixels;
		this.beanList = beanList;
		this.innerHandler = new SlideDialogBuilderHandler(this);
		this.listView = new ListView(context);
		this.contentLayout = new SlideDialogLayout(context, beanList,
				innerHandler);
		// The window's gravity, size and content are set after show(), since showing an
		// AlertDialog installs its own content.
		show();
		contentLayout.startAnimation(SlideAnimation.slideIn(EvteRiaUtil.screenDm(context).heightPixels));
		getWindow().setGravity(Gravity.BOTTOM);
		// The height is truncated to an int; for example, a 1280 px screen gives (int)(1280 * 0.8)
		// = 1024.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				(int) (screenHeight * 0.8));
		getWindow().setContentView(contentLayout);
	}
}
