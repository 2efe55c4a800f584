/*
 * Slide ad container that adds a hidden placeholder icon and starts an AdListLoader thread, which
 * reports its results to a handler bound to this view.
 */
package com.evteria.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.evteria.sundry.AdListLoader;

import net.ixtalio.alieninvasion.R;

public class SlideAdView extends RelativeLayout{
  ArrayList slideItems;
  Context context;
  Handler handler;
  ImageView imageView;
  private AdListLoader listLoader;
  
  
	public SlideAdView(Context context)
	{
		super(context);
		this.context = context;
		// The handler must exist before the loader is created, since the loader is handed that
		// handler.
		handler = new SlideAdViewHandler(this);
		listLoader = new AdListLoader(handler, context);
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.alert_dialog_icon);
		imageView.setVisibility(View.GONE);
		this.addView(imageView);
		listLoader.start();
	}
	
	/**
	 * Only the one-argument constructor creates the handler, loader and image view and starts
	 * loading.
	 */
	public SlideAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}

}
