/*
 * Base RelativeLayout for a single ad that holds the ResponseBean it displays. Subclasses override
 * setResponseBean, call this version first, and then fill their own child views from the bean.
 */
package com.evteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evteria.sundry.ResponseBean;

public class AdLayout extends RelativeLayout
{
	private Context context;
	public ResponseBean responseBean;

	public AdLayout(Context context)
	{
		super(context);
		this.context = context;

	}

	public AdLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public void setResponseBean(ResponseBean responseBean)
	{
		this.responseBean = responseBean;
	}

}
