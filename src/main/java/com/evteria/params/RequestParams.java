/*
 * Collects the fields of an ad request for the HTTP layer. The constructor copies the app id,
 * device, telephony and SDK version values from the SdkManager singleton into a string map.
 * Setters add per-request fields such as showType, keyword and aid, and buildPairs turns the map
 * into a fixed-order list of name/value pairs. Each RequestParams belongs to one AdHttpEngine,
 * whose keyword it reads back. The setters must run before buildPairs for their values to appear.
 */
package com.evteria.params;

import android.content.Context;

import com.evteria.sundry.AdHttpEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	/**
	 * Maps keys to String values; the map is raw, so buildPairs casts each value back to String.
	 */
	private Map params;
	private List pairs;
	private Context context;
	private AdSizeConfig deviceInfo;
	private TelephonyInfo telephonyInfo;
	private AppInfo appInfo;
	/**
	 * The owning engine, read only by setKeyword.
	 */
	private AdHttpEngine engine;

	public RequestParams(Context context, AdHttpEngine engine) {
		this.context = context;
		this.engine = engine;
		// All three objects come from the same SdkManager instance, which is built from this
		// context if it does not yet exist.
		deviceInfo = SdkManager.getInstance(context).getDeviceInfo();
		telephonyInfo = SdkManager.getInstance(context).getTelephonyInfo();
		appInfo = SdkManager.getInstance(context).getAppInfo();
		initParams();
	}

	private void putParam(String key, String value) {
		// HashMap accepts null values, so a missing device or telephony value is stored as null
		// rather than rejected.
		params.put(key, value);
	}

	private void initParams() {
		// buildPairs replaces this list, so the list created here is never returned.
		pairs = new ArrayList();
		params = new HashMap();
		// app
		putParam("pid", SdkManager.getInstance(context).getPid());
		// device
		putParam("manufacturer", deviceInfo.getManufacturer());
		putParam("model", deviceInfo.getModel());
		putParam("version", deviceInfo.getVersion());
		putParam("width", deviceInfo.getWidth());
		putParam("height", deviceInfo.getHeight());
		putParam("platform", deviceInfo.getPlatform());
		// telephony
		putParam("deviceId", telephonyInfo.getDeviceId());
		putParam("networkCountryIso", telephonyInfo.getNetworkCountryIso());
		putParam("networkType", telephonyInfo.getNetworkType());
		putParam("phoneType", telephonyInfo.getPhoneType());
		putParam("simOperatorName", telephonyInfo.getSimOperatorName());
		// sdk
		putParam("sdkVersion", String.valueOf(SdkManager.getInstance(context).getVersion()));	
	}

	/**
	 * Builds a new list on each call, with 16 pairs in a fixed order; a key whose setter has not
	 * run, such as showType, keyword or aid, becomes a pair with a null value.
	 */
	public List buildPairs() {
		pairs = new ArrayList();
		pairs.add(new BasicNameValuePair("pid", (String) params.get("pid")));
		pairs.add(new BasicNameValuePair("manufacturer", (String) params.get("manufacturer")));
		pairs.add(new BasicNameValuePair("model", (String) params.get("model")));
		pairs.add(new BasicNameValuePair("version", (String) params.get("version")));
		pairs.add(new BasicNameValuePair("width", (String) params.get("width")));
		pairs.add(new BasicNameValuePair("height", (String) params.get("height")));
		pairs.add(new BasicNameValuePair("platform", (String) params.get("platform")));
		pairs.add(new BasicNameValuePair("deviceId", (String) params.get("deviceId")));
		pairs.add(new BasicNameValuePair("networkCountryIso", (String) params.get("networkCountryIso")));
		pairs.add(new BasicNameValuePair("networkType", (String) params.get("networkType")));
		pairs.add(new BasicNameValuePair("phoneType", (String) params.get("phoneType")));
		pairs.add(new BasicNameValuePair("simOperatorName", (String) params.get("simOperatorName")));
		pairs.add(new BasicNameValuePair("sdkVersion", (String) params.get("sdkVersion")));	
		pairs.add(new BasicNameValuePair("showType", (String) params.get("showType")));		
		pairs.add(new BasicNameValuePair("keyword", (String) params.get("keyword")));	
		pairs.add(new BasicNameValuePair("aid", (String) params.get("aid")));	
		return pairs;
	}
	
	public void setAid(String val) {
		putParam("aid", val);
	}	
	
	/**
	 * putParam replaces the map entry, so the three show-type setters share one key and the last
	 * one called wins.
	 */
	public void setBannerShowType() {
		putParam("showType", "banner");
	}
	
	public void setFullScreenShowType() {
		putParam("showType", "fullScreen");
	}
	
	public void setKeyword() {
		// String.valueOf turns a null keyword into the text "null"; the engine's keyword starts as
		// an empty string.
		putParam("keyword", String.valueOf(engine.getKeyword()));	
	}
	
	public void setSlideShowType() {
		putParam("showType", "slide");
	}

}
