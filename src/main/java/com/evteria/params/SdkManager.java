/*
 * Process-wide holder of SDK metadata. The first getInstance call builds the app, device and
 * telephony info from its context and reads the pid from the application's manifest meta-data;
 * later calls return the same object and ignore their context.
 */
package com.evteria.params;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SdkManager {

	private static SdkManager instance = null;
	private String version = "1.0.1";
	private String pid;
	private AppInfo appInfo;
	private AdSizeConfig deviceInfo;
	private TelephonyInfo telephonyInfo;

	private SdkManager(Context context) {
		appInfo = new AppInfo(context);
		deviceInfo = new AdSizeConfig(context);
		telephonyInfo = new TelephonyInfo(context);
		pid = readPid(context);
	}

	public static SdkManager getInstance(Context context) {
		// Only the first caller's context is used to build the info objects.
		if (instance == null) {
			instance = new SdkManager(context);
		}
		return instance;
	}
	
	//读取配置文件中的pid
	private String readPid(Context context) {
		// Stays null if the meta-data lookup throws, including when the application has no
		// meta-data bundle.
		String pid = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			pid = (String) appInfo.metaData.get("com.view.AdView.pid");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pid;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Replaces the manifest value; a RequestParams built before this call keeps the old pid,
	 * because it copies the value at construction.
	 */
	public void setPid(String val) {
		pid = val;
	}
	
	public AppInfo getAppInfo() {
		return appInfo;
	}

	public AdSizeConfig getDeviceInfo() {
		return deviceInfo;
	}

	public TelephonyInfo getTelephonyInfo() {
		return telephonyInfo;
	}

	public String getPid() {
		return pid;
	}
}
