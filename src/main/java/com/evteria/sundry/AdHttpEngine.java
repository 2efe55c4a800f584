/*
 * Talks to the ad server and turns its JSON replies into ResponseBean objects. Each fetch method
 * sends the current RequestParams and a numeric mode to the reveal endpoint through HttpRequester,
 * parses the reply, and loads the picture through setPicdata. fetchAd and fetchPreviewAd fill the
 * same bean field, and ClickReporter later reads that field for the ad id, so a click reports the
 * most recently fetched ad. fetchAdList replaces that field with each new bean it builds.
 */
package com.evteria.sundry;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evteria.params.RequestParams;
import com.evteria.util.HttpRequester;

public class AdHttpEngine {

	/**
	 * Package-visible so that ClickReporter can send these params and this bean's ad id with the
	 * click report.
	 */
	RequestParams params;
	/**
	 * Reused across single-ad fetches, so any field that a later fetch does not set keeps its
	 * earlier value.
	 */
	ResponseBean bean;
	
	private final String logTag = "HttpEngine";
	private final String revealUrl = "http://ads.example/SmartphoneServer/reveal.shtml";
	private final String clickUrl = "http://ads.example/SmartphoneServer/click.shtml";
	private final String picUrlKey = "picurl";
	private final String messageKey = "message";
	private final String timeKey = "time";
	private final String websiteKey = "website";
	private final String typeKey = "type";
	private final String clickEventKey = "clickEvent";
	private final String aidKey = "aid";
	private final String titleKey = "title";
	
	private String response;
	private Context context;
	private JSONObject json;
	private String keyword = "";

	public AdHttpEngine(Context context) {
		this.context = context;
		params = new RequestParams(context, this);
		bean = new ResponseBean();		
	}

	/**
	 * Rebuilds the params from SdkManager, dropping any showType, keyword or aid set on the old
	 * object.
	 */
	public void resetParams() {
		params = new RequestParams(context, this);
	}

	public void setKeyword(String val){
		keyword = val;
	}
		
	public ResponseBean fetchPreviewAd() {
		try {
			// The preview reply is read only for the picture url, the picture data and the ad id.
			response = HttpRequester.sendRequest(revealUrl, 2, params, null);	
			json = new JSONObject(response);
			bean.setPicurl(json.getString(picUrlKey));
			bean.setPicdata(bean.getPicurl());
			bean.setAdid(json.getString(aidKey));				
		} catch (Exception e) {			
			e.printStackTrace();
			Log.e(logTag, "Error in httprequest, error code" + response);
			return null;
		}
		return bean;
	}
	
	public ResponseBean fetchAd() {
		try {
			response = HttpRequester.sendRequest(revealUrl, 1, params, null);	
			json = new JSONObject(response);
			bean.setPicurl(json.getString(picUrlKey));
			bean.setPicdata(bean.getPicurl());
			bean.setMessage(json.getString(messageKey));
			// The numeric values arrive as strings; a non-numeric value throws and makes the whole
			// fetch return null. AdPoller later uses time as its delay before the next poll.
			bean.setTime(Long.parseLong(json.getString(timeKey)));
			bean.setWebsite(json.getString(websiteKey));
			bean.setType(Integer.parseInt(json.getString(typeKey)));
			bean.setClickEvent(Integer.parseInt(json.getString(clickEventKey)));
			bean.setAdid(json.getString(aidKey));		
			Log.i(picUrlKey, bean.getPicurl());
		} catch (Exception e) {			
			Log.e(logTag, "Error in httprequest" + response);
			return null;
		}
		return bean;
	}

	public void onAdAction() {
		// The report runs on its own thread, so the caller does not wait on the network.
		new ClickReporter(this).start();
	}
	
	/**
	 * Unlike the single-ad fetches, failures here reach the caller as exceptions; on success a
	 * list is returned, and an empty JSON array gives an empty list.
	 */
	public ArrayList fetchAdList() throws JSONException{
		ArrayList list = new ArrayList();
		response = HttpRequester.sendRequest(revealUrl, 4, params, null);	
		JSONArray jsonArray = new JSONArray(response);
		for(int i = 0; i < jsonArray.length(); i ++){
			bean = new ResponseBean();	
			bean.setPicurl(jsonArray.getJSONObject(i).getString(picUrlKey));
			bean.setPicdata(bean.getPicurl());
			bean.setMessage(jsonArray.getJSONObject(i).getString(messageKey));
			bean.setTitle(jsonArray.getJSONObject(i).getString(titleKey));
			bean.setWebsite(jsonArray.getJSONObject(i).getString(websiteKey));
			list.add(bean);
		}
		return list;
	}

	public String getKeyword() {
		return keyword;
	}

}
