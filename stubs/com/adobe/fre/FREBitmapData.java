/*
 * Stand-in for the Adobe AIR runtime's FREBitmapData (com.adobe.fre): an ActionScript BitmapData
 * whose pixels are 32-bit ARGB words in native byte order, as AIR hands them to an extension.
 */
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject {
	private final int width;
	private final int height;
	private final ByteBuffer bits;

	private FREBitmapData(int width, int height, int argb) {
		super(null);
		this.width = width;
		this.height = height;
		bits = ByteBuffer.allocate(width * height * 4).order(ByteOrder.nativeOrder());
		for (int i = 0; i < width * height; i++) {
			bits.putInt(argb);
		}
	}

	/** A bitmap of the given size filled with one colour, given as the bytes A, R, G, B. */
	public static FREBitmapData newBitmapData(int width, int height, boolean transparent, Byte[] fillColor) {
		int argb = 0;
		for (Byte b : fillColor) {
			argb = (argb << 8) | (b & 0xff);
		}
		return new FREBitmapData(width, height, argb);
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException {
	}

	public int getWidth() throws FREInvalidObjectException, FREWrongThreadException {
		return width;
	}

	public int getHeight() throws FREInvalidObjectException, FREWrongThreadException {
		return height;
	}

	public ByteBuffer getBits() throws FREInvalidObjectException, FREWrongThreadException {
		return bits;
	}
}
