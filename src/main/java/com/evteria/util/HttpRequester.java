/*
 * Posts an ad request to a server and returns the response body as a UTF-8 string. sendRequest
 * builds a fresh client with a 5-second read timeout and HTTP/1.1. showtype then decides how the
 * RequestParams are marked: banner, full screen, a specific ad id, or slide. The params are
 * encoded as a form body, the post is executed, and the client is torn down afterwards.
 */
package com.evteria.util;

import android.util.Log;

import com.evteria.params.RequestParams;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequester
{

	/**
	 * These three statics are shared by every call; sendRequest is synchronized so only one
	 * request uses them at a time, and it resets them to null when it finishes.
	 */
	private static HttpParams params;
	private static HttpClient client;
	private static HttpPost post;

	/**
	 * 发送请求,获取广告
	 * 
	 * @param url
	 *            服务器地址
	 * @param showtype
	 *            广告 显示的类型
	 * @param requestParams
	 *            请求相关实体
	 * @param adid
	 *            广告ID
	 * @return 广告内容
	 */
	public static synchronized String sendRequest(String url, int showtype,
			RequestParams requestParams, String adid)
	{
		// The empty string is what callers get back whenever the request fails.
		String result = "";

		params = new BasicHttpParams(); // 建立 http 参数
		HttpConnectionParams.setSoTimeout(params, 5000); // 设置读取超时时间
		client = new DefaultHttpClient(params);
		client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		post = new HttpPost(url);
		try
		{
			// The keyword is applied for every show type, before the type-specific setter runs.
			requestParams.setKeyword();
			// For a showtype outside 1 to 4, no entity is set and the post is sent without a body.
			switch (showtype)
			{
				case 1:
					requestParams.setBannerShowType();
					post.setEntity(new UrlEncodedFormEntity(requestParams
							.buildPairs(), HTTP.UTF_8));
					break;
				case 2:
					requestParams.setFullScreenShowType();
					post.setEntity(new UrlEncodedFormEntity(requestParams
							.buildPairs(), HTTP.UTF_8));
					break;
				case 3:
					Log.d("EvteRia",
							"requestParams.adid=" +
									adid +
									"httpPost is null=" + (post == null));
					requestParams.setAid(adid);
					post.setEntity(new UrlEncodedFormEntity(requestParams
							.buildPairs(), HTTP.UTF_8));
					break;
				case 4:
					requestParams.setSlideShowType();
					post.setEntity(new UrlEncodedFormEntity(requestParams
							.buildPairs(), HTTP.UTF_8));
					break;

			}
			if (post == null)
			{
				Log.d("EvteRia", "===httpPost is null");
			}
			HttpResponse httpResponse = client.execute(post);
			result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
		}
		catch (Exception e)
		{
			// Encoding, network and timeout failures all land here; they are logged, and the empty
			// result is returned.
			Log.e("Http", "Error in httprequest" + e.toString());
		}
		finally
		{
			// Shuts down the connection manager after each request, since the next call builds a
			// new client.
			client.getConnectionManager().shutdown();
			client = null;
			post = null;
			params = null;
		}

		return result;
	}

}
