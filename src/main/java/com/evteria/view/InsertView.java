/*
 * Dialog for an inserted ad. Its constructor prepares an image view sized from AdSizeConfig and a
 * handler bound to this dialog. It then starts an AdFetcher thread that fetches through
 * AdHttpEngine and reports back through that handler. The back key is swallowed, so the dialog
 * cannot be closed that way.
 */
package com.evteria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteria.params.AdSizeConfig;
import com.evteria.sundry.AdFetcher;
import com.evteria.sundry.AdHttpEngine;
import com.evteria.sundry.ResponseBean;

public class InsertView extends AlertDialog
{
	private AdHttpEngine adHttpEngine;
	ResponseBean responseBean;
	Handler handler;
	ImageView imageView;
	private AdFetcher adFetcher;
	RelativeLayout.LayoutParams layoutParams;

	public InsertView(Context context)
	{
		super(context);
		adHttpEngine = new AdHttpEngine(context);
		imageView = new ImageView(context);
		AdSizeConfig adSizeConfig = new AdSizeConfig(context);
		// The width and height strings from AdSizeConfig must parse as integers, or the
		// constructor throws NumberFormatException.
		layoutParams = new RelativeLayout.LayoutParams(
				Integer.parseInt(adSizeConfig.getWidth()), Integer.parseInt(adSizeConfig.getHeight()));
		handler = new InsertViewHandler(this);
		adFetcher = new AdFetcher(adHttpEngine, handler);
		adFetcher.start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		   
		    // Returning true consumes both the down and up events for the back key.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		      return true;
		    }
		    
		return super.dispatchKeyEvent(event);
	}
	
}
