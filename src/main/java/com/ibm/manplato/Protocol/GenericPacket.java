/*
 * Carries one packet's raw bytes along with source and destination socket bytes and a transaction
 * ID, which stays zero unless the four-argument constructor sets it.
 */
package com.ibm.manplato.Protocol;

import java.io.Serializable;

/**
 * Raw packet data together with its source and destination sockets.
 */

public class GenericPacket implements Serializable {
					
	public byte[] data;
	public byte source;
	public byte destination;
	public byte transactionID = 0;
	
    GenericPacket(byte[] d, byte src, byte dest) {
    	data = d;
    	source = src;
    	destination = dest;
    }

    GenericPacket(byte[] d, byte src, byte dest, byte xID) {
    	data = d;
    	source = src;
    	destination = dest;
    	transactionID = xID;
    }


}
