/*
 * Picture-only ad layout that fills itself with the ad image, stretched to fit. setResponseBean
 * uses a GifView when the picture URL ends with "gif" and a plain ImageView otherwise. Either way
 * it passes the bean's picture bytes and adds the chosen view with full-size params.
 */
package com.evteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteria.sundry.ResponseBean;
import com.evteria.util.EvteRiaUtil;
import com.evteria.gif.GifView;

public  class AdLayoutWithOnlyPic extends AdLayout
{
  private RelativeLayout.LayoutParams layoutParams;
  private ImageView picView;
  private  GifView gifView;
  
  
	public AdLayoutWithOnlyPic(Context context)
	{
		super(context);
		initViews(context);
		
	}

	public AdLayoutWithOnlyPic(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	private void initViews(Context context){
		picView = new ImageView(context);
		gifView = new GifView(context);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		picView.setScaleType(ImageView.ScaleType.FIT_XY);
		gifView.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	@Override
	public void setResponseBean(ResponseBean responseBean)
	{
		super.setResponseBean(responseBean);
		// The test is a case-sensitive suffix check on the URL, so a name ending in "GIF" takes
		// the ImageView branch.
		if (responseBean.getPicurl().endsWith("gif")){
		  gifView.setData(responseBean.getPicdata());
		  this.addView(gifView, layoutParams);
		}else {
		  picView.setImageBitmap(EvteRiaUtil.getBitmapFromByte(responseBean.getPicdata()));
		  this.addView(picView, layoutParams);
		}
   	}

	

}
