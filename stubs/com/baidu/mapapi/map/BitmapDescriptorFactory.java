/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes marker images.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	/** Null for a null bitmap. */
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return new BitmapDescriptor(bitmap);
	}
}
