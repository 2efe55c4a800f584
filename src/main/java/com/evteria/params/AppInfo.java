package com.evteria.params;

import android.content.Context;

// 应用信息，由 SdkManager 持有
public class AppInfo {

	public AppInfo(Context context) {
	}
}
