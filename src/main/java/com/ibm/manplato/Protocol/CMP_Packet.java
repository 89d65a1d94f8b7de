/*
 * Holds one CMP packet and converts it to and from its 10-byte wire form: type, flags, major and
 * minor version, two reserved zero bytes and a four-byte baud rate, most significant byte first.
 */
package com.ibm.manplato.Protocol;

import com.ibm.manplato.Tools.UnsignedByte;

import java.io.Serializable;

public class CMP_Packet implements Serializable {
	public static final byte CHANGE_BAUD_RATE = (byte)0x80;
	public static final byte ONE_MINUTE_TIMEOUT = (byte)0x40;
	public static final byte TWO_MINUTE_TIMEOUT = (byte)0x20;

	public static final byte CMP_WAKEUP = (byte)0x01;
	public static final byte CMP_INIT = (byte)0x02;
	public static final byte CMP_ABORT = (byte)0x03;
	public static final byte CMP_EXTENDED = (byte)0x04;
	
	public static final byte WAKEUP_TID = (byte)0xFF;
	public static final byte VERSION_MISMATCH = (byte)0x80;
	public static final int DEFAULT_SPEED = 9600;

	public byte packetType, flags, majorVersion, minorVersion;
	/**
	 * Defaults to 9600 so a packet built with the no-argument constructor carries the standard
	 * speed until bytes2Packet overwrites it.
	 */
	public int baudRate = DEFAULT_SPEED;

CMP_Packet()
{
	super();
}

CMP_Packet(
	byte packetType, 
	byte flags, 
	byte majorVersion, 
	byte minorVersion, 
	int baudRate
)
{
	this.packetType = packetType;
	this.flags = flags;
	this.majorVersion = majorVersion;
	this.minorVersion = minorVersion;
	this.baudRate = baudRate;
}

/**
 * Needs at least 10 bytes or the array index throws; bytes 4 and 5 are skipped and bytes 6 to 9
 * are read in the order packet2Bytes writes them.
 */
static CMP_Packet bytes2Packet(byte [] iBuffer) {
	CMP_Packet p = new CMP_Packet();
	
	p.packetType = iBuffer[0];
	p.flags = iBuffer[1];
	p.majorVersion = iBuffer[2];
	p.minorVersion = iBuffer[3];
	// Bytes 4 and 5 are reserved.
	p.baudRate = UnsignedByte.unsignedBytes2Int(
		iBuffer[6],
		iBuffer[7],
		iBuffer[8],
		iBuffer[9]
	);

	return p;
}

byte [] packet2Bytes() {
	byte [] oBuffer = new byte[10];
	
	oBuffer[0] = packetType;
	oBuffer[1] = flags;
	oBuffer[2] = majorVersion;
	oBuffer[3] = minorVersion;
	oBuffer[4] = 0; // Reserved.
	oBuffer[5] = 0; // Reserved.
	// For 9600 (0x2580) bytes 6 to 9 are 00 00 25 80.
	oBuffer[6] = 	(byte)(
		(baudRate & 0xFF000000) / 0x1000000
	);
	oBuffer[7] = 	(byte)(
		(baudRate & 0x00FF0000) / 0x10000
	);
	oBuffer[8] = 	(byte)(
		(baudRate & 0x0000FF00) / 0x100
	);
	oBuffer[9] = (byte)(baudRate & 0x000000FF);
	
	return oBuffer;
}
}
