/*
 * Downloads an APK from a URL into the download directory and shows progress in the status bar.
 * run prepares the target file, the notification manager and a first 0% notice, then starts an
 * ApkDownloadTask thread. That task calls download and reports the result through
 * ApkDownloadHandler. The package-visible fields are state shared by these three classes, and they
 * are set only in run, so download needs run to have executed first.
 */
package com.evteria.sundry;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.evteria.util.StoragePaths;

import net.ixtalio.alieninvasion.R;

public class ApkDownloader extends Thread {
	String url;
	String fileName;
	Context context;
	File directory = null;
	File file = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	private Intent intent = new Intent();
	PendingIntent pendingIntent = null;
	Handler handler = new ApkDownloadHandler(this);

	public ApkDownloader(Context context, String url) {
		this.url = url;
		String[] parts = url.split("/");
		// The file name is the text after the last slash; for example, a URL ending in /game.apk
		// gives game.apk. A URL that ends in a slash gives the segment before it, because split
		// drops trailing empty strings.
		this.fileName = parts[parts.length - 1];

		this.context = context;
	}

	public long download(String url, File file) throws Exception {
		URL myUrl = null;
		long newDownloadlength = 0;

		InputStream is = null;
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		try {
			myUrl = new URL(url);
			conn = (HttpURLConnection) myUrl.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			// With startPos at 0, no Range header is sent and the file is written from the start.
			long startPos = 0;
			if (startPos > 0) {
				conn.setRequestProperty("RANGE", "bytes=" + startPos + "-");
			}

			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			// getContentLength gives -1 when the server sends no length, and progress updates are
			// then skipped.
			int length = conn.getContentLength();

			// Only 404 is checked here; other error codes fail when getInputStream throws.
			if (conn.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = conn.getInputStream();
			fos = new FileOutputStream(file, false);
			byte[] buffer = new byte[4096];

			int readLen = 0;
			int val = 0;
			while ((readLen = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readLen);
				newDownloadlength += readLen;

				// update the notification in steps of roughly ten percent
				if (length > 0 && (val == 0 || (int) (newDownloadlength * 100 / length) - 10 > val)) {
					val += 10;

					int total = (int) (newDownloadlength * 100 / length);

					notification.setLatestEventInfo(context, "正在下载", total + "%",
							pendingIntent);

					notificationManager.notify(0, notification);
				}

			}

		} finally {
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}

		}

		return newDownloadlength;
	}

	@Override
	public void run() {
		Log.i("Test", "DownloadThread run");
		// downloadPath is joined directly to the file name, so it must end with a path separator.
		directory = new File(StoragePaths.downloadPath);
		file = new File(StoragePaths.downloadPath + fileName);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		// Wraps an empty intent, which stays in use until the completion handler replaces it.
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Log.i("Test", "updatePendingIntent end");

		notification.icon = R.drawable.adbg;
		notification.tickerText = "开始下载";
		notification.setLatestEventInfo(context, fileName, 0 + "%",
				pendingIntent);
		Log.i("Test", "updateNotification ready");
		// Every update uses id 0, so each one replaces the notice before it.
		notificationManager.notify(0, notification);
		Log.i("Test", "updateNotificationManager start");

		// The network work runs on a separate thread, and run returns right after starting it.
		new Thread(new ApkDownloadTask(this)).start();

	}

}
