package com.cynetix.smartsearch.common;

/**
 * Packs numbers for the recognition server's packets. Both directions use little-endian byte
 * order: the lowest byte comes first.
 */
public class ByteUtil {
	public static byte[] int2byte(int nValue) {
		byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++)
			bytes[i] = (byte) (nValue >>> (8 * i));
		return bytes;
	}

	public static byte[] float2byte(float fValue) {
		return int2byte(Float.floatToIntBits(fValue));
	}

	public static int reverseGetInt(byte[] data, int nOffset) {
		int nValue = 0;
		for (int i = 3; i >= 0; i--)
			nValue = (nValue << 8) | (data[nOffset + i] & 0xff);
		return nValue;
	}

	public static float reverseGetfloat(byte[] data, int nOffset) {
		return Float.intBitsToFloat(reverseGetInt(data, nOffset));
	}
}
