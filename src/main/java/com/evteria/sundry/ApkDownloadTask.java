/*
 * Performs the file download for ApkDownloader on its own thread. It checks external storage,
 * creates the directory and file, and calls download. It then reports 1 on success or 2 on any
 * failure through the downloader's handler.
 */
package com.evteria.sundry;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

class ApkDownloadTask implements Runnable {
	
	final ApkDownloader downloader;
	Message msg;

	ApkDownloadTask(ApkDownloader downloader) {
		this.downloader = downloader;
		// The message can be obtained here because the downloader's handler field is set by its
		// initializer.
		msg = downloader.handler.obtainMessage();
	}

	@Override
	public void run() {
		Log.i("Test", downloader.url);

		// what starts as 1 and the catch switches it to 2; the one message is sent on exactly one
		// of the two paths.
		msg.what = 1;
		try {
			// When external storage is not mounted, the download is treated as failed.
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {

				throw new Exception("no permission");
			}

			if (!downloader.directory.exists()) {
				downloader.directory.mkdirs();
			}

			if (!downloader.file.exists()) {
				downloader.file.createNewFile();
			}

			long newDownloadlength = downloader.download(downloader.url, downloader.file);

			// A download of zero bytes counts as a failure.
			if (newDownloadlength > 0) {
				downloader.handler.sendMessage(msg);
			} else {
				throw new Exception("empty file");
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("test", e.toString());
			msg.what = 2;
			downloader.handler.sendMessage(msg);

		}
	}
}
