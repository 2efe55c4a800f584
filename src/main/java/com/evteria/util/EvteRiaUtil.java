/*
 * Static helpers for ad assets. They write bytes or a download stream into the StoragePaths cache
 * directory, read files back into byte arrays, and decode bytes, files or URLs into Bitmaps. They
 * also convert between dp and px using the display density, and show short toasts.
 * getBitmapFromURL chains several of them: it downloads the image, saves the stream through
 * inputStreamToFile under the last URL segment from getPicName, and decodes the saved file when it
 * exists.
 */
package com.evteria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EvteRiaUtil
{

	/**
	 * 将字节转换成文件
	 * 
	 * @param bytes
	 *            文件的字节
	 * @param fileName
	 *            文件名
	 * @return 返回文件
	 */
	public static File bytesToFile(byte[] bytes, String fileName)
	{

		// The file goes directly under cachePath and this method does not create that directory.
		// If the write fails, the catch deletes the file, but the same File object is still
		// returned, so it can point at a path that no longer exists.
		File realFile = new File(StoragePaths.cachePath + fileName);
		BufferedOutputStream bos = null;
		try
		{
			FileOutputStream fos = new FileOutputStream(realFile);
			bos = new BufferedOutputStream(fos);
			bos.write(bytes);
			Log.d("EvteRia", "file created");
		}
		catch (Exception efile)
		{
			Log.d("EvteRia", "file create exception" + efile.toString());
			efile.printStackTrace();
			realFile.delete();
		}
		finally
		{
			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
					realFile.delete();
				}
			}
		}
		return realFile;
	}


	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 33 dp at density 1.5 is
		// 49.5, plus 0.5 gives 50.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 显示文本
	 */
	public static void displayText(Context context, String str)
	{

		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 将文件转成字节
	 */

	public static byte[] fileToBytes(File file)
	{
		// A null file gives null rather than an exception; an IOException while reading also ends
		// in null.
		if (file == null)
		{
			return null;
		}
		int buff = 8 * 1024;
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream(buff);
		try (FileInputStream fis = new FileInputStream(file))
		{
			byte[] buffer = new byte[buff];
			int len = 0;
			// read returns -1 at end of file, and only len bytes of each chunk are copied, because
			// the last chunk usually fills the 8 KB buffer only partly.
			while ((len = fis.read(buffer)) != -1)
			{
				swapStream.write(buffer, 0, len);
			}
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// collected bytes.
			swapStream.close();
			return swapStream.toByteArray();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将 byte 转成 bitmap
	 */
	public static Bitmap getBitmapFromByte(byte[] bs)
	{
		// bs.length is read directly, so a null array throws NullPointerException; decodeByteArray
		// returns null when the bytes are not a decodable image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
		Log.d("EvteRia", "Get bitmap from byte");
		return bitmap;
	}

	/**
	 * 从远程下载图片
	 */
	public static Bitmap getBitmapFromURL(String urlString)
	{
		Bitmap bitmap = null;
		try
		{
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			inputStreamToFile(is, getPicName(urlString));
			// 存储卡挂载时数据流已写入缓存文件，从文件解码
			File saved = new File(StoragePaths.cachePath + getPicName(urlString));
			bitmap = saved.exists() ? BitmapFactory.decodeFile(saved.getPath()) : BitmapFactory.decodeStream(is);
			conn.disconnect();
		}
		catch (IOException e)
		{
			// Network and I/O failures are only printed, and the bitmap stays null.
			e.printStackTrace();
		}
		return bitmap;
	}

	public static String getPicName(String urlString)
	{
		String[] strings = urlString.split("/");
		int length = strings.length;
		return strings[length - 1];
	}

	/**
	 * 保存文件
	 */
	public static void inputStreamToFile(InputStream inputStream,
			String savePath) throws IOException
	{
		File file = new File(StoragePaths.cachePath);
		FileOutputStream fileOutputStream = null;

		// The method writes only when external storage is mounted; otherwise it returns without
		// touching the stream.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
		{
			if (!file.exists())
			{
				Log.d("EvteRia", "mkdirs");
				// Creates the cache directory and any missing parents on first use.
				file.mkdirs();
			}
			file = new File(StoragePaths.cachePath + savePath);
			try
			{
				fileOutputStream = new FileOutputStream(file);
				byte[] buffer = new byte[8 * 1024];
				int len = 0;
				// Copies in 8 KB chunks until read reports end of stream with -1.
				while ((len = inputStream.read(buffer, 0, buffer.length)) != -1)
				{
					fileOutputStream.write(buffer, 0, len);
				}
				Log.d("EvteRia", "file created");
			}
			catch (Exception efile)
			{
				Log.d("EvteRia",
						"file created exception" + efile.toString());
				efile.printStackTrace();
				// A failed write deletes the partial file; the close in finally can still throw an
				// IOException to the caller.
				file.delete();
			}
			finally
			{
				if (fileOutputStream != null)
				{
					fileOutputStream.close();
				}
			}
		}
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest dp: 75 px at density 1.5 is 50, plus 0.5 still truncates to 50.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获取屏幕信息
	 */
	public static DisplayMetrics screenDm(Context context)
	{
		return context.getResources().getDisplayMetrics();
	}

	
}
