/*
 * Byte and logging helpers: info logs only while DEBUG is true, one toByteArray compresses a
 * Bitmap to JPEG at quality 85, and another loads a URL or local file path. All streaming goes
 * through the InputStream overload.
 */
package com.lorvivan.nsshmall.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Utils {
	public static final boolean DEBUG = true;
	public static void info(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, msg);
	}
	/**
	 * Bitmap 转换为 Byte[]
	 * @param bmp 图片bitmap
	 * @param needRecycle 是否需要清除Bitmap缓存
	 * @return byte[]
	 */
	public static byte[] toByteArray(final Bitmap bmp, boolean needRecycle) {
		byte[] thumbData = null;
		if(bmp != null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
			thumbData = baos.toByteArray();
			// Recycling frees the bitmap's pixels, so the caller must not use bmp afterwards.
			if (needRecycle) {
				bmp.recycle();
			}
		}
		return thumbData;
	}
	
	public static byte[] toByteArray(final String uri) {
		byte[] result = null;
		try {
			Uri url = Uri.parse(uri);			
			if (url.getScheme() != null) {
				result = toByteArray(new URL(uri).openStream());
			}else{
				result = toByteArray(new FileInputStream(uri));
			}			
		} catch (Exception e) {
		}
		return result;
	}
	
	public static byte[] toByteArray(InputStream input) {
		byte[] result = null;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int b;
			while (true) {
				// Reads one byte at a time until read returns -1; a read error returns null, and
				// the stream is closed in finally either way.
				b = input.read();
				if(b<0) break;
				output.write(b);
			}

			result = output.toByteArray();
			output.close();
		} catch (Exception e) {
		} finally {
			try {
				input.close();
			} catch (IOException e) {		
			}
		}
		return result;
	}
}
