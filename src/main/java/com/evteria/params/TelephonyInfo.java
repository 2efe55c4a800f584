/*
 * Reads five telephony values once, in the constructor, and keeps them as strings; a value is null
 * when the manager returns null or its call throws.
 */
package com.evteria.params;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

// 电话信息，系统拒绝时为 null
public class TelephonyInfo {
	private String deviceId;
	private String networkCountryIso;
	private String networkType;
	private String phoneType;
	private String simOperatorName;

	public TelephonyInfo(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = read(() -> tm.getDeviceId());
		networkCountryIso = read(() -> tm.getNetworkCountryIso());
		networkType = read(() -> tm.getNetworkType());
		phoneType = read(() -> tm.getPhoneType());
		simOperatorName = read(() -> tm.getSimOperatorName());
	}

	/**
	 * Runs the getter and converts the result with toString, so int values such as network type
	 * become decimal text like "13". Any exception, for example a SecurityException when the
	 * permission is missing, is printed and becomes null. If the service lookup gave null, each
	 * lambda throws NullPointerException in here, so every field ends up null.
	 */
	private static String read(Callable<Object> value) {
		try {
			Object val = value.call();
			return val == null ? null : val.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getNetworkCountryIso() {
		return networkCountryIso;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public String getSimOperatorName() {
		return simOperatorName;
	}
}
