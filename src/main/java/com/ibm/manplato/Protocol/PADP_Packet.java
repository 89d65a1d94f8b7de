/*
 * Holds one PADP packet and converts it to and from its wire form. That form is a four-byte header
 * of type, flags and a 16-bit size sent high byte first, followed by the data bytes.
 */
package com.ibm.manplato.Protocol;

import com.ibm.manplato.Tools.UnsignedByte;

import java.io.Serializable;

public class PADP_Packet implements Serializable
{
	public final static byte DATA = 1;
	public final static byte ACK = 2;
	public final static byte NACK = 3;
	public final static byte TICKLE = 4;

	public final static byte ABORT = 8;

	/**
	 * Flag bits use the top three bits of the flags byte and can be combined with |=.
	 */
	public final static byte FIRST_FRAGMENT = (byte) (1 << 7);
	public final static byte LAST_FRAGMENT = (byte) (1 << 6);
	public final static byte OUT_OF_MEMORY = (byte) (1 << 5);
	
	public byte packetType;
	public byte flags = 0;
	/**
	 * Usually the data length, but fragmentPacket stores either the total message length or a
	 * fragment offset here.
	 */
	public char packetSize;
	public byte data[];
	public byte destinationSocket;
	public byte sourceSocket;
	public byte transactionID;
	
	// Used to track what has been sent/received:
	public boolean sent = false;

	PADP_Packet()
	{
	}
	
	PADP_Packet(byte packetType, byte flags, byte data[], byte destSocket, byte sourceSocket, byte transactionID)
	{
		this.packetType = packetType;
		this.flags = flags;
		this.data = data;
		if (data != null)
			packetSize = (char) data.length;
		else packetSize = 0;
		
		this.destinationSocket = destSocket;
		this.sourceSocket = sourceSocket;
		this.transactionID = transactionID;
	}

	static PADP_Packet bytes2Packet(byte data[])
	{
		PADP_Packet pkt = new PADP_Packet();
		int i = 0;
		pkt.packetType = data[i++];
		pkt.flags = data[i++];
		
		// Expects at least four bytes. Java evaluates the two i++ arguments left to right, so
		// bytes 2 and 3 are passed in the order packet2Bytes writes them.
		pkt.packetSize = UnsignedByte.unsignedBytes2Char(data[i++], data[i++]);
		// Input of exactly four bytes leaves data null.
		if ((data.length - 4) == 0)
		{
			return pkt;
		} else
		{
			byte newdata[] = new byte[data.length - 4];
			System.arraycopy(data, 4, newdata, 0, data.length - 4);
			pkt.data = newdata;
			
			return pkt;
		}
	}

	byte[] packet2Bytes()
	{
		byte pktdata[];
		if (data != null) pktdata = new byte[4 + data.length];
		else pktdata = new byte[4];
		
		pktdata[0] = packetType;
		pktdata[1] = flags;
		// Example: a packetSize of 1500 is written as bytes 5 and 220.
		pktdata[2] = (byte) (packetSize / 256);
		pktdata[3] = (byte) (packetSize & 0x00FF);
		if (data != null)
			System.arraycopy(data, 0, pktdata, 4, data.length);
		
		return pktdata;
	}

	public String toString()
	{
		return null;
	}
}
