/*
 * Shows an ad as a logo image on the left, a narrow hint text on the right, and the message
 * centered between them. The one-argument constructor creates the child views, gives them ids 1 to
 * 3, and positions them. setResponseBean then loads the background, decodes the logo from the
 * bean's picture bytes, and sets and animates the message text.
 */
package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import com.evteria.anim.AnimationUtil;
import com.evteria.sundry.ResponseBean;
import com.evteria.util.EvteRiaUtil;

public class AdLayoutWithLogoMessage extends AdLayout
{
  private ImageView logoView;
	private TextView messageView;
	private TextView hintView;
	private LayoutParams layoutParams;


	public AdLayoutWithLogoMessage(Context context)
	{
		super(context);
		initViews(context);
		layoutViews(context);
	}


	/**
	 * Only the one-argument constructor creates and positions the child views that setResponseBean
	 * writes to.
	 */
	public AdLayoutWithLogoMessage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void initViews(Context context){
	  
	  logoView = new ImageView(context);
	  // The ids let the RIGHT_OF and LEFT_OF rules in layoutViews refer to these views.
	  logoView.setId(1);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setId(2);
		hintView = new TextView(context);
		hintView.setGravity(Gravity.CENTER);
		hintView.setId(3);
		
	}
	private void layoutViews(Context context){
		// The logo is 50 dp square converted to pixels for the device, for example 75 px at
		// density 1.5.
		int logoDim = EvteRiaUtil.dip2px(context, 50);
		layoutParams = new LayoutParams(logoDim,
				logoDim);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.bottomMargin = 4;
		layoutParams.topMargin = 5;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
        logoView.getId());
		logoView.setLayoutParams(layoutParams);
		this.addView(logoView);
	
		// The hint column is 16 raw pixels wide, not dp, and fills the full height.
		layoutParams = new LayoutParams(16, LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
		    logoView.getId());
		hintView.setLayoutParams(layoutParams);
		this.addView(hintView);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
		    LayoutParams.FILL_PARENT);		
		params.topMargin = 5;
		params.bottomMargin = 4;
		params.rightMargin = 4;

		// With both rules set, the message spans the space between the logo and the hint; this
		// relies on the ids assigned in initViews.
		params.addRule(RelativeLayout.LEFT_OF, hintView.getId());
		params.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
		messageView.setLayoutParams(params);
		this.addView(messageView);

	}
	public Drawable getBg()
	{
		// bg5.png is looked up as a class resource relative to this class's package.
		InputStream inputStream = getClass().getResourceAsStream("bg5.png");

		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

		return new BitmapDrawable(bitmap);
	}
	@Override
	public void setResponseBean(ResponseBean responseBean)
	{
		super.setResponseBean(responseBean);
		setBackgroundDrawable(getBg());
		// The picture bytes must be non-null, because getBitmapFromByte reads their length.
		logoView.setImageBitmap(EvteRiaUtil.getBitmapFromByte(responseBean.getPicdata()));
		messageView.setText(responseBean.getMessage());
		messageView.setTextSize(15);
		messageView.getPaint().setFakeBoldText(true); 
		
		messageView.startAnimation(AnimationUtil.createAnimation());
		hintView.setText("指点");
	}
   
}
