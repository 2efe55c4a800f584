/*
 * Holds one ad from the server and carries it between threads as a Parcelable. Setters fill it
 * from parsed JSON. setPicdata also loads the picture bytes: first from a cache file named after
 * the URL, otherwise from the network, and it writes fresh downloads back to the cache when
 * external storage is mounted. writeToParcel writes the fields in a fixed order, and
 * ResponseBeanCreator must read them back in that same order.
 */
package com.evteria.sundry;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evteria.util.EvteRiaUtil;
import com.evteria.util.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResponseBean implements Parcelable {

	String adid;
	String picUrl;
	byte[] picData;
	String backgroundUrl;
	String message;
	String title;
	/**
	 * AdPoller passes this value to Thread.sleep, so it is a number of milliseconds.
	 */
	long time;
	String website;
	int type;
	int clickEvent;

	/**
	 * Android finds this static field by its name when it recreates beans from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ResponseBeanCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAdid() {
		return adid;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public int getClickEvent() {
		return clickEvent;
	}

	public String getMessage() {
		return message;
	}

	public byte[] getPicdata() {
		return picData;
	}

	public String getPicurl() {
		return picUrl;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getWebsite() {
		return website;
	}

	public void setAdid(String val) {
		adid = val;
	}

	public void setBackgroundUrl(String val) {
		backgroundUrl = val;
	}

	public void setClickEvent(int val) {
		clickEvent = val;
	}

	public void setMessage(String val) {
		message = val;
	}

	// 读取图片数据，先从Cache，若无再读取网络
	public void setPicdata(String url) {
		String picName = EvteRiaUtil.getPicName(url);
		// cachePath is joined directly to the picture name, so it must end with a path separator.
		File pathFile = new File(StoragePaths.cachePath+picName);
		if (pathFile.exists()) {
			Log.i("Test", "Get pic data from exist file");
			// A cached file is used as it is, without contacting the server.
			picData = EvteRiaUtil.fileToBytes(pathFile);
			Log.i("Test", "Get pic data from exist file finish");
		} else {
			Log.i("Test", "Get pic data from url");
			try {
				URL myUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myUrl
						.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
				int ch;
				// Reads the reply one byte at a time until the end of the stream.
				while ((ch = is.read()) != -1) {
					bytestream.write(ch);
				}

				// An empty reply leaves picData unchanged, so a reused bean may keep an earlier
				// picture.
				if (bytestream.size() > 0) {
					picData = bytestream.toByteArray();
				}
				bytestream.close();
				conn.disconnect();

			} catch (Exception e) {
				// On a network failure the error is printed, and picData keeps its previous value.
				e.printStackTrace();
			}
			String state = Environment.getExternalStorageState();
			// The cache is written only when storage is mounted and the data is not empty; the
			// directory is created first if it is missing.
			if (state.equals(Environment.MEDIA_MOUNTED)
					&& picData != null && picData.length > 0) {
				File path = new File(StoragePaths.cachePath);
				if (!path.exists()) {
					Log.i("Test", "Make dir");
					path.mkdirs();
				}
				EvteRiaUtil.bytesToFile(picData, picName);
			}
		}
	}

	public void setPicurl(String val) {
		picUrl = val;
	}

	public void setTime(long val) {
		time = val;
	}

	public void setTitle(String val) {
		title = val;
	}

	public void setType(int val) {
		type = val;
	}

	public void setWebsite(String val) {
		website = val;
	}
	
	
	
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Any change to the order or type of these writes must be mirrored in ResponseBeanCreator.
		parcel.writeString(adid);
		parcel.writeString(picUrl);
		parcel.writeString(message);
		parcel.writeString(title);
		parcel.writeInt(type);
		parcel.writeLong(time);
		parcel.writeString(website);
		parcel.writeInt(clickEvent);
		parcel.writeString(backgroundUrl);
		parcel.writeByteArray(picData);
	}
}
