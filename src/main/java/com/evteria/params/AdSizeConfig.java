/*
 * Collects device facts as strings: manufacturer, model and Android release from Build, the fixed
 * platform name "android", and the screen size in pixels.
 */
package com.evteria.params;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

// 设备信息：厂商、型号、系统版本和屏幕像素
public class AdSizeConfig {
	private String width;
	private String height;

	public AdSizeConfig(Context context) {
		// Width and height are read only here, so a later rotation or display change does not
		// update the stored values.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = String.valueOf(dm.widthPixels);
		height = String.valueOf(dm.heightPixels);
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getPlatform() {
		return "android";
	}
}
