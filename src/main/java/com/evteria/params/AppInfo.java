package com.evteria.params;

import android.content.Context;

// 应用信息，SdkManager 持有，尚无读取者
public class AppInfo {

	public AppInfo(Context context) {
	}
}
