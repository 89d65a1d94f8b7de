package com.ibm.manplato.Tools;

/**
 * Reads bytes as unsigned values; multi-byte values are big-endian, as the handheld sends them.
 */
public class UnsignedByte {

private UnsignedByte() {
}

public static int intValue(byte b) {
	// The mask removes sign extension: byte -1 gives 255.
	return b & 0xFF;
}

/**
 * Two hex digits, for packet dumps.
 */
public static String toString(byte b) {
	String s = Integer.toHexString(intValue(b)).toUpperCase();
	// Pads to two digits, so 0x0A gives "0A".
	return (s.length() < 2) ? "0" + s : s;
}

public static char unsignedBytes2Char(byte hi, byte lo) {
	// 0x01, 0x02 gives 258.
	return (char)(intValue(hi) * 256 + intValue(lo));
}

public static int unsignedBytes2Int(byte b1, byte b2, byte b3, byte b4) {
	// A first byte of 0x80 or above sets bit 31 and gives a negative int.
	return (intValue(b1) << 24) | (intValue(b2) << 16) | (intValue(b3) << 8) | intValue(b4);
}
}
