/*
 * Content view of the slide dialog: a title image at the top, a button image at the bottom, and a
 * list filled by AdListAdapter between them. The back key and a button click both start the
 * slide-out animation and, 1500 ms later, send message 1 to the given handler, which closes the
 * dialog. Touching the button swaps in the pressed image. Each image load overwrites the shared
 * bitmapWidth and bitmapHeight fields, so the title sizing must read them right after getTitle.
 */
package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evteria.anim.SlideAnimation;
import com.evteria.util.EvteRiaUtil;

import java.util.ArrayList;

public class SlideDialogLayout extends RelativeLayout {
	Context context;
	/**
	 * Receives message 1 once the slide-out has had time to play.
	 */
	Handler handler;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Size of the most recently decoded bitmap, overwritten by each of the three image loaders.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	private ListView listView;
	private ArrayList beanList;
	private ImageView titleImage;
	ImageView buttonImage;
	private AdListAdapter adapter;
	private RelativeLayout.LayoutParams layoutParams;

	public SlideDialogLayout(Context context, ArrayList beanList, Handler handler) {
		super(context);
		this.handler = handler;
		this.context = context;
		this.beanList = beanList;
		// This must run first because it creates the child views and reads the screen size used
		// below.
		initVar();
		setBackgroundColor(Color.WHITE);
		// Here getTitle sets the bitmap size fields. For example, a 480x60 title on a 720 px wide
		// screen gives a height of 60 * 1.5 + 1 = 91.
		titleImage.setImageDrawable(getTitle());
		// title height scaled to the screen width, keeping the image's aspect ratio
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (bitmapHeight
						* ((float) screenWidth / bitmapWidth)) + 1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// The ids 1, 2 and 3 let the list be placed with BELOW 1 and ABOVE 2.
		titleImage.setId(1);
		addView(titleImage, layoutParams);	
		
		// This load overwrites the bitmap size fields, but the button's height comes from
		// WRAP_CONTENT and does not use them.
		buttonImage.setImageDrawable(getButton());
		buttonImage.setOnTouchListener(new SlideDialogLayoutTouchListener(this));
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		buttonImage.setLayoutParams(layoutParams);
		buttonImage.setId(2);
		buttonImage.setBackgroundColor(Color.WHITE);
		buttonImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The touch listener returns false, so this click listener still gets the tap after the
		// pressed image is shown.
		buttonImage.setOnClickListener(new SlideDialogLayoutClickListener(this));
		addView(buttonImage);
		
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ABOVE, 2);
		layoutParams.addRule(RelativeLayout.BELOW, 1);
		listView.setLayoutParams(layoutParams);
		listView.setId(3);
		addView(listView);
		adapter = new AdListAdapter(context, beanList);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN starts the close, so one press queues one delayed message.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			startAnimation(SlideAnimation.slideOut(EvteRiaUtil.screenDm(context).heightPixels));
			// The 1500 ms delay gives the slide-out animation time to play before the handler
			// closes the dialog.
			handler.sendEmptyMessageDelayed(1, 1500);
		}
		// Every back key event, down or up, is consumed here; all other keys go to the default
		// dispatch.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	/**
	 * Decodes button0.png from resources next to this class and records its size in the shared
	 * fields.
	 */
	public Drawable getButton() {
		Bitmap bitmap = BitmapFactory.decodeStream(getClass()
				.getResourceAsStream("button0.png"));
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		return new BitmapDrawable(bitmap);
	}

	public Drawable getTitle() {
		Bitmap bitmap = BitmapFactory.decodeStream(getClass()
				.getResourceAsStream("title1.png"));
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Creates the three child views and caches the screen size; screenWidth sets the title height.
	 */
	public void initVar() {
		titleImage = new ImageView(context);
		listView = new ListView(context);
		buttonImage = new ImageView(context);
		screenWidth = EvteRiaUtil.screenDm(context).widthPixels;
		screenHeight = EvteRiaUtil.screenDm(context).heightPixels;
	}

	/**
	 * Decodes the pressed image from button1.png. It runs on every touch event and decodes the
	 * bitmap again each time.
	 */
	public Drawable onTouchButton() {
		Bitmap bitmap = BitmapFactory.decodeStream(getClass()
				.getResourceAsStream("button1.png"));
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		return new BitmapDrawable(bitmap);
	}

}
