/*
 * Turns download results into status-bar updates. Message 1 sets an intent that opens the
 * downloaded file as an Android package, then posts the completion notice with sound. Message 2
 * posts the failure text. Both use notification id 0, so they replace the progress notice shown by
 * ApkDownloader.
 */
package com.evteria.sundry;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class ApkDownloadHandler extends Handler {
	
	final ApkDownloader downloader;

	ApkDownloadHandler(ApkDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// downloader.file is set in ApkDownloader.run before the task that sends this message
			// is started.
			Uri uri = Uri.fromFile(downloader.file);
			Intent installationIntent = new Intent(Intent.ACTION_VIEW);
			installationIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			// The new pending intent makes a tap on the notice start the installer.
			downloader.pendingIntent = PendingIntent.getActivity(downloader.context, 0,
					installationIntent, 0);
			downloader.notification.defaults = Notification.DEFAULT_SOUND;
			downloader.notification.setLatestEventInfo(downloader.context, downloader.fileName, "下载完成,点击安装。",
					downloader.pendingIntent);
			downloader.notificationManager.notify(0, downloader.notification);
			break;
		case 2:
			// The failure notice keeps the earlier pending intent, which wraps an empty intent.
			downloader.notification
					.setLatestEventInfo(downloader.context, downloader.fileName, "下载失败。", downloader.pendingIntent);
			downloader.notificationManager.notify(0, downloader.notification);

			break;
		
		}
	}

}
