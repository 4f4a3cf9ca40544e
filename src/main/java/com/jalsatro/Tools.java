/*
 * Static helpers: one copies an AIR BitmapData's pixels into a new Android Bitmap while AIR lets
 * it be read, and the other tells whether external storage is mounted.
 */
package com.jalsatro;

import android.graphics.Bitmap;
import android.os.Environment;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREWrongThreadException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

//工具方法
public class Tools {
	/**
	 * 将AS的BitmapData复制成Android的Bitmap。AIR gives the pixels as 32-bit ARGB words in native
	 * byte order, row after row.
	 */
	public static Bitmap getBitmapFromFreBitmapdata(FREBitmapData bitmapData)
			throws FREInvalidObjectException, FREWrongThreadException {
		// Acquire must come before reading the size or bits, and the finally releases it even when
		// reading throws.
		bitmapData.acquire();
		try {
			int width = bitmapData.getWidth();
			int height = bitmapData.getHeight();
			// The duplicate gets its own position and order, so the caller's buffer stays as it
			// was; e.g. a 2x3 bitmap gives 24 bytes read as 6 ints.
			ByteBuffer bits = bitmapData.getBits().duplicate().order(ByteOrder.nativeOrder());
			bits.rewind();
			int[] pixels = new int[width * height];
			bits.asIntBuffer().get(pixels);
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} finally {
			bitmapData.release();
		}
	}

	/** 是否有SD卡（外部存储已挂载） */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
