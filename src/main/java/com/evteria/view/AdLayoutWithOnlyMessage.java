/*
 * Text-only ad layout: a centered, bold message fills the width to the left of a 16-pixel hint
 * column on the right. The one-argument constructor creates the two text views, gives them ids 2
 * and 3, and positions them. setResponseBean sets the background image, the message text with its
 * animation, and the hint text.
 */
package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import com.evteria.anim.AnimationUtil;
import com.evteria.sundry.ResponseBean;

public class AdLayoutWithOnlyMessage extends AdLayout
{
	private TextView messageView;
	private TextView hintView;
	private LayoutParams layoutParams;


	public AdLayoutWithOnlyMessage(Context context)
	{
		super(context);
		initViews(context);
		layoutViews();
	}


	/**
	 * Only the one-argument constructor builds the child views that setResponseBean writes to.
	 */
	public AdLayoutWithOnlyMessage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void layoutViews(){
		layoutParams = new LayoutParams(50,
				50);
		layoutParams.bottomMargin = 4;
		layoutParams.topMargin = 5;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
	
		layoutParams = new LayoutParams(16, LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		hintView.setLayoutParams(layoutParams);
		this.addView(hintView);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
		    LayoutParams.FILL_PARENT);		
		params.topMargin = 5;
		params.bottomMargin = 4;
		params.rightMargin = 4;

		// LEFT_OF the hint id keeps the message from covering the hint column; the constructor
		// runs initViews first, so the id is already set here.
		params.addRule(RelativeLayout.LEFT_OF, hintView.getId());
		params.addRule(RelativeLayout.RIGHT_OF, 1);
		messageView.setLayoutParams(params);
		this.addView(messageView);

	}
	private void initViews(Context context){
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		// Ids 2 and 3 match the ones the logo-and-message layout gives its text views.
		messageView.setId(2);
		hintView = new TextView(context);
		hintView.setGravity(Gravity.CENTER);
		hintView.setId(3);
		
	}
	public Drawable getBg()
	{
		// bg5.png is resolved relative to this class's package.
		InputStream inputStream = getClass().getResourceAsStream("bg5.png");
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

		return new BitmapDrawable(bitmap);
	}
	@Override
	public void setResponseBean(ResponseBean responseBean)
	{
		super.setResponseBean(responseBean);
		setBackgroundDrawable(getBg());
		messageView.setText(responseBean.getMessage());
		messageView.setTextSize(15);
		messageView.getPaint().setFakeBoldText(true); 
		
		// The message animation starts again each time a bean is set.
		messageView.startAnimation(AnimationUtil.createAnimation());
		hintView.setText("指点");
	}

}
