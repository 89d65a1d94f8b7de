/*
 * Manages a DLP session over a PADP link: the constructor connects the link, connect reads the
 * first packet and, unless it is already DLP, answers with a CMP init packet, and getDLPPacket
 * then sends each request and returns the checked reply. The connected flag gates requests;
 * disconnect and suspend both send an end-of-sync packet before clearing it. setSpeed affects the
 * init packet only if called before connect.
 */
package com.ibm.manplato.Protocol;

import com.ibm.manplato.Tools.UnsignedByte;

public class CMP_DLP {

	protected PADP padpHandler = null;
	protected boolean connected = false;
	protected int speed = CMP_Packet.DEFAULT_SPEED;
	
protected CMP_DLP() {
}

public CMP_DLP(PADP padph) {
	padpHandler = padph;
	padpHandler.connect();
}

public void connect() throws NotConnectedException {
	byte flags = 0;
	
	GenericPacket packet = padpHandler.readPacket();
	if (packet == null) throw new NotConnectedException("Not connected.");
	// A first byte of 0x10 or more counts as DLP; then no init packet is sent and connected is
	// left as it was.
	if (isDLPPacket(packet)) return;

	// Talk CMP
	if (speed != CMP_Packet.DEFAULT_SPEED) flags = CMP_Packet.CHANGE_BAUD_RATE;
	// The baud-rate flag is set only for speeds other than 9600, and a too-big error on the init
	// packet is ignored, so connected becomes true either way.
	try {
		padpHandler.transmitPacket(
			(new CMP_Packet(
				CMP_Packet.CMP_INIT,	// packetType,
				flags,							// flags,
				(byte)0,						// majorVersion,
				(byte)0,						// minorVersion,
				speed							// baudRate
			)).packet2Bytes(),
			SLP.DLP_SOCKET,
			SLP.DLP_SOCKET
		);
	} catch (PADP_PacketTooBigException pptbe) {}
	connected = true;
}

protected boolean isDLPPacket(GenericPacket packet) {
	// Java bytes are signed, so first bytes 0x80 to 0xFF read as negative and are not counted as
	// DLP.
	return (packet.data[0] >= 0x10);
}

public void disconnect() {
	disconnect((char)0);
}

public void disconnect(char lastSyncNumber) {
	DLP_Packet endOfSync = null;
	// The sync number split into high and low byte.
	byte[][] status = new byte[1][2];
	// Splits the sync number high byte first: 0x1234 becomes 0x12 and 0x34.
	status[0][0] = (byte)(lastSyncNumber/256);
	status[0][1] = (byte)(lastSyncNumber%256);
	// The end-sync packet is sent only when connected, and its errors are ignored. The PADP link,
	// if there is one, is closed in every case.
	if (connected) {
		endOfSync = new DLP_Packet(DLP_Packet.END_OF_SYNC, status);
		endOfSync.hostSocket = SLP.DLP_SOCKET;
		endOfSync.serverSocket = SLP.DLP_SOCKET;
		try {
			getDLPPacket(endOfSync);
		} catch (NotConnectedException nce ) {
		} catch (DLPError de) {} 
	}
	if (padpHandler != null) padpHandler.disconnect();
	connected = false;
}

public DLP_Packet getDLPPacket(DLP_Packet request)
	throws NotConnectedException, DLPError {
	DLP_Packet result = null;
	GenericPacket reply = null;

	if (connected == false) throw new NotConnectedException("Not connected.");
	try {
		padpHandler.transmitPacket(request.packet2Bytes(), request.hostSocket, request.serverSocket);
	} catch (PADP_PacketTooBigException pptbe) {
		System.out.println("## Packet too big.");
		throw new NotConnectedException();
	}
	reply = padpHandler.readPacket();
	if (reply == null) {
		System.out.println("[CMP]  > Received a null packet!");
		throw new NotConnectedException();
	}
	if (reply.data == null) {
		System.out.println("[CMP]  > Received a packet with null data!");
		throw new NotConnectedException();
	}
	// A first byte from 0x00 to 0x0F yields null instead of a packet; any other reply is decoded
	// and, if it carries an error code, thrown as DLPError.
	if (reply.data[0] < 0x10 & reply.data[0] >= 0) {
		System.out.println("## First byte is less than 0x10: " + UnsignedByte.toString(reply.data[0]));
		return null;
	}
	result = DLP_Packet.bytes2Packet(reply.data);
if (result.getErrorCode() != DLP_Packet.ERR_NONE)
	throw new DLPError(result);
	return result;
}

public int getSpeed() {
	return speed;
}

public boolean isConnected() {
	return connected;
}

public void setSpeed(int newValue) {
	speed = newValue;
}

public void suspend() throws NotConnectedException {
	DLP_Packet endOfSync = null;
	byte[][] status = {{0, 0}};
	if (connected == false) throw new NotConnectedException("Not connected.");
	endOfSync = new DLP_Packet(DLP_Packet.END_OF_SYNC, status);
	endOfSync.hostSocket = SLP.DLP_SOCKET;
	endOfSync.serverSocket = SLP.DLP_SOCKET;
	try {
		getDLPPacket(endOfSync);
	} catch(DLPError ex)  {} 
	// The flag is cleared even when the device answered with an error, before the PADP handler is
	// suspended.
	connected = false;
	padpHandler.suspendPADP();
}
}
