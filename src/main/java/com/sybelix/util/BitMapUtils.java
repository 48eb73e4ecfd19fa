/*
 * Static helpers. Two decode a bitmap. Three read a media content URI's file path through one
 * query helper and differ only in the DATA column asked for. One copies a URL's bytes into a file
 * on external storage.
 */
package com.sybelix.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片解码、媒体库路径查询和文件下载。
 */
public class BitMapUtils {

	public static Bitmap getimage(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap getimageArray(byte[] data) {
		// data must not be null, since its length is read before decoding; bytes that cannot be
		// decoded give null.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static String getRealPathFromURI(String uri, Context context) {
		return dataPath(uri, context, MediaStore.Images.Media.DATA);
	}

	public static String getAudioRealPathFromURI(String uri, Context context) {
		return dataPath(uri, context, MediaStore.Audio.Media.DATA);
	}

	public static String getVideoRealPathFromURI(String uri, Context context) {
		return dataPath(uri, context, MediaStore.Video.Media.DATA);
	}

	/** 媒体库 content URI 对应的文件路径，查不到时为 null */
	private static String dataPath(String uri, Context context, String column) {
		Cursor cursor = context.getContentResolver().query(Uri.parse(uri), new String[] { column }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result makes moveToFirst false, so null is returned. The finally block
			// closes the cursor on every path, including when the column is missing and
			// getColumnIndexOrThrow throws.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
		} finally {
			cursor.close();
		}
	}

	/** 把 url 的内容存到外部存储的 dirName 目录下，返回文件路径 */
	public static String DownLoadFile(String url, String dirName, String fileName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		dir.mkdirs();
		// An existing file with that name is overwritten from the start.
		File file = new File(dir, fileName);
		InputStream input = new URL(url).openStream();
		OutputStream output = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
		} finally {
			output.close();
			input.close();
		}
		return file.getPath();
	}
}
