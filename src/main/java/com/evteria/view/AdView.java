/*
 * Hosts rotating ads. On construction it reads the screen size from SdkManager, starts the
 * AdPoller with a handler bound to this view, and stays hidden until an ad arrives. initLayout
 * builds a new AdLayout from layoutFactory and the stored responseBean, plays the out animation on
 * the old layout, wires the click action, swaps the new layout in and notifies adListener. Window
 * focus switches polling on and off, and onSizeChanged caps the width and picks the animations.
 */
package com.evteria.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.anim.AnimationFactory;
import com.evteria.anim.AnimationPair;
import com.evteria.anim.FadeAnimationFactory;
import com.evteria.anim.ScaleAnimationFactory;
import com.evteria.anim.SlideAnimationFactory;
import com.evteria.params.SdkManager;
import com.evteria.sundry.AdHttpEngine;
import com.evteria.sundry.AdListener;
import com.evteria.sundry.AdPoller;
import com.evteria.sundry.ResponseBean;

public class AdView extends RelativeLayout
{
	Context context;

	AdHttpEngine adHttpEngine;
	private Handler handler;
	private AdPoller adPoller;

	private RelativeLayout.LayoutParams layoutParams;

	private AnimationFactory animationFactory;
	private AnimationPair animationPair;
	private int animationType;

	private int layoutWidth;
	private int layoutHeight;

	private int configWidth;
	private int configHeight;

	public AdListener adListener = null;

	private WebViewDialogBuilder webDialog;

	private String websiteUrl;

	public AdView(Context context)
	{
		super(context);
		initView(context);

	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Log.i("View", "View construct");
		initView(context);

	}

	/**
	 * responseBean and layoutFactory must be non-null when initLayout runs; nothing in this class
	 * assigns them.
	 */
	ResponseBean responseBean;

	AdLayoutFactory layoutFactory;
	AdLayout adLayout;
	public AdLayout oldAdLayout;

	/**
	 * 初始化广告动画
	 */
	final void initAnimation()
	{
		int animaType;
		// Type 0 means random: Math.random()*3+1 truncates to 1, 2 or 3. For example, 0.7 gives
		// 3.1, which truncates to 3, the scale effect.
		if (animationType == 0)
		{
			animaType = (int) (Math.random() * 3 + 1);
		}
		else
		{
			animaType = animationType;
		}
		Log.i("Test", String.valueOf(animaType));
		switch (animaType)
		{
			case 1:
				animationFactory = new FadeAnimationFactory();
				break;
			case 2:
				// The slide effect uses the configured screen width but the measured view height.
				animationFactory = new SlideAnimationFactory(configWidth,
				    layoutHeight);
				break;
			case 3:
				animationFactory = new ScaleAnimationFactory();
				break;
			default:
				animationFactory = new ScaleAnimationFactory();

		}
		animationPair = animationFactory.createAnimationPair();
	}

	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	private void initView(Context context)
	{

		this.context = context;
		this.setVisibility(GONE);
		adHttpEngine = new AdHttpEngine(context);
		// The device width and height strings must parse as integers, otherwise the constructor
		// throws NumberFormatException.
		configWidth = Integer.parseInt(SdkManager.getInstance(context).getDeviceInfo().getWidth());
		configHeight = Integer.parseInt(SdkManager.getInstance(context).getDeviceInfo().getHeight());
		handler = new AdViewHandler(this);
		adPoller = AdPoller.getInstance(adHttpEngine,
		    handler);

		// start is called only when the thread is not already running, because starting a live
		// Thread throws IllegalThreadStateException.
		if (!adPoller.isAlive())
		{
			Log.i("View", "poller is not alive");
			adPoller.start();
		}
		else
		{
			Log.i("View", "poller is alive");
		}

		// The default of 0 picks a random effect each time onSizeChanged runs.
		setAnimationType(0);
	}

	/**
	 * 动画效果
	 * 
	 * @return 动画类型
	 */
	public int getAnimationType()
	{
		return animationType;
	}

	/**
	 * 获取API code(即广告位Id)
	 * 
	 * @return 广告位ID
	 */
	public String getApiCode()
	{
		return SdkManager.getInstance(context).getPid();
	}

	/**
	 * 广告内容
	 */
	public void initLayout()
	{
		Log.i("View", "Init view begin");
		layoutParams = new RelativeLayout.LayoutParams(layoutWidth,
		    layoutHeight);
		if (adLayout != null && animationPair != null)
		{
			// The outgoing layout starts its out animation before its reference moves to
			// oldAdLayout.
			adLayout.startAnimation(animationPair.outAnimation);
		}

		oldAdLayout = adLayout;

		Log.i("View", "adLayout init");
		// layoutFactory chooses the layout subclass, and setResponseBean then fills it from the
		// current bean.
		adLayout = layoutFactory.createLayout(context);

		adLayout.setResponseBean(responseBean);

		setEvent();
		showLayout();
		if (adListener != null)
		{
			adListener.onReceiveAd();
		}
		Log.i("View", "Init view end");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{

		// Width is capped at 300: a 480-wide view stores 300, a 240-wide one keeps 240. Height is
		// stored as is, and the animations are rebuilt for the new size.
		if (w > 300)
		{
			this.layoutWidth = 300;
		}
		else
		{
			this.layoutWidth = w;
		}
		this.layoutHeight = h;

		initAnimation();

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		Log.i("View", "Focus change");
		// Polling is enabled only while this view's window has focus, so no ads are fetched while
		// another window is in front.
		if (hasWindowFocus())
		{
			Log.i("View", "Set getAd true");
			adPoller.setAdEnabled(true);
		}
		else
		{
			Log.i("View", "Set getAd false");
			adPoller.setAdEnabled(false);
		}

	}

	/**
	 * 调用系统自带短信
	 * 
	 * @param phoneNum
	 *            目的号码
	 * @param msg
	 *            要短信的内容
	 */
	public void sendSMSBySystem(String phoneNum, String msg)
	{
		String smsToUri = "smsto:" + phoneNum;
		Uri smsUri = Uri.parse(smsToUri);
		// ACTION_SENDTO with an smsto: URI opens a messaging app with the number and body filled
		// in, and the user sends the message from there.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
		sendIntent.putExtra("sms_body", msg);
		context.startActivity(sendIntent);

	}

	/**
	 * 设置动画效果
	 * 
	 * @param animationType
	 *            动画类型编号
	 */
	public void setAnimationType(int animationType)
	{

		this.animationType = animationType;

	}

	/**
	 * 设置 apicode(即广告位ID)
	 * 
	 * @param apiCode
	 */
	public void setApiCode(String apiCode)
	{
		SdkManager.getInstance(context).setPid(apiCode);
	}

	public OnClickListener oclWebSite = new AdViewCloseClickListener(this);
	public OnClickListener oclPhoneCall = new AdViewDialClickListener(this);
	public OnClickListener oclDownload = new AdViewDownloadClickListener(this);
	public OnClickListener oclSendMessage = new AdViewSmsClickListener(this);

	/**
	 * 设置监听
	 */
	public void setEvent()
	{
		// Codes 1 and 2 both open the website, 3 downloads, 4 dials and 5 sends an SMS; any other
		// code leaves the previous listener in place.
		switch (responseBean.getClickEvent())
		{
		case 1:
			this.setOnClickListener(oclWebSite);
			break;
		case 2:
			this.setOnClickListener(oclWebSite);
			break;
		case 3:
			this.setOnClickListener(oclDownload);
			break;
		case 4:
			this.setOnClickListener(oclPhoneCall);
			break;
		case 5:
			this.setOnClickListener(oclSendMessage);
			break;

		}
	}

	/**
	 * 关键字
	 * 
	 * @param keyWord
	 */
	public void setKeyWord(String keyWord)
	{
		adHttpEngine.setKeyword(keyWord);
	}

	/**
	 * 设置 receive ad 监听
	 * 
	 * @param listener
	 */
	public void setReceiveAdListener(AdListener listener)
	{

		adListener = listener;

	}

	/**
	 * 创建网页对话框
	 */
	public void setVisable()
	{
		websiteUrl = responseBean.getWebsite();
		// A new dialog builder is made on first use or when the current one is not showing; while
		// one is showing it is kept, so a second click does not stack another.
		if (webDialog == null)
		{
			webDialog = new WebViewDialogBuilder(context, handler,
			    websiteUrl, configWidth, configHeight);
		}
		else
		{
			if (!webDialog.isShowing())
			{
				webDialog = new WebViewDialogBuilder(context, handler,
				    websiteUrl, configWidth, configHeight);
			}

		}

	}

	/**
	 * 显示布局并播放设置的动画
	 */
	public void showLayout()
	{
		Log.i("View", "Show layout");
		// Every animation type goes through this single branch.
		switch (animationType)
		{
			case 1:
			default:
				// Removing all children drops the previous layout, whose out animation initLayout
				// has already started.
				this.removeAllViews();
				if (animationPair != null)
				{
					// The in animation is started before the layout is attached and the view made
					// visible.
					adLayout.startAnimation(animationPair.inAnimation);
				}
				layoutParams = new RelativeLayout.LayoutParams(
				    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				Log.i("View", "Set view visable");
				this.setVisibility(View.VISIBLE);
				this.addView(adLayout, layoutParams);
				layoutParams = null;
		}

	}
}
