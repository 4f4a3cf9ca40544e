package com.calrotor.app;

/**
 * Converts between an int and the 4 big-endian bytes it travels as in a socket frame.
 */
public class MathUtil {
	public static byte[] int2bytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static int bytes2int(byte[] bytes) {
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}
}
