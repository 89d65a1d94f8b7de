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
	
	// Reads the first packet from the device before answering. It must be read even when no CMP
	// reply follows.
	GenericPacket goo = padpHandler.readPacket();
	if (goo == null) throw new NotConnectedException("Not connected.");
	// A first data byte of 0x10 or more is treated as already speaking DLP, so no CMP init is sent
	// and connected stays false.
	if (determinePacketType(goo)) return;

	// Talk CMP
	if (speed != CMP_Packet.DEFAULT_SPEED) flags = CMP_Packet.CHANGE_BAUD_RATE;
	try {
		padpHandler.transmitPacket(
			(new CMP_Packet(
				CMP_Packet.CMP_INIT,	// packetType,
				flags,							// flags,
				(byte)0,						// majorVersion,
				(byte)0,						// minorVersion,
				speed							// baudRate
			)).packet2Bytes(),
			(byte)3,  // CMP constants...
			(byte)3
		);
	} catch (PADP_PacketTooBigException pptbe) {}
	// The connection is marked as open even when the init packet was too big to send.
	connected = true;
}

protected boolean determinePacketType(GenericPacket goo) {
	return (goo.data[0] >= 0x10);
}

public void disconnect() {
	disconnect((char)0);
}

public void disconnect(char lastSyncNumber) {
	DLP_Packet esp = null;
	// The sync number split into high and low byte.
	byte[][] status = new byte[1][2];
	// Splits the 16-bit sync number. For example, 0x1234 gives 0x12 and 0x34.
	status[0][0] = (byte)(lastSyncNumber/256);
	status[0][1] = (byte)(lastSyncNumber%256);
	// The end-sync packet is sent only when connected, and its errors are ignored. The PADP link,
	// if there is one, is closed in every case.
	if (connected) {
		esp = new DLP_Packet((byte)47, status);
		esp.hostSocket = 3;
		esp.serverSocket = 3;
		try {
			getDLPPacket(esp);
		} catch (NotConnectedException nce ) {
		} catch (DLPError de) {} 
	}
	if (padpHandler != null) padpHandler.disconnect();
	connected = false;
}

public DLP_Packet getDLPPacket(DLP_Packet esp)
	throws NotConnectedException, DLPError {
	DLP_Packet result = null;
	GenericPacket goo = null;

	if (connected == false) throw new NotConnectedException("Not connected.");
	try {
		padpHandler.transmitPacket(esp.packet2Bytes(), esp.hostSocket, esp.serverSocket);
	} catch (PADP_PacketTooBigException pptbe) {
		System.out.println("## Packet too big.");
		throw new NotConnectedException();
	}
	goo = padpHandler.readPacket();
	if (goo == null) {
		System.out.println("[CMP]  > Received a null packet!");
		throw new NotConnectedException();
	}
	if (goo.data == null) {
		System.out.println("[CMP]  > Received a packet with null data!");
		throw new NotConnectedException();
	}
	// A first byte in 0..0x0F is treated as a non-DLP reply and yields null. Byte values of 0x80
	// and above are negative, so they pass on to DLP decoding.
	if (goo.data[0] < 0x10 & goo.data[0] >= 0) {
		System.out.println("## First byte is less than 0x10: " + UnsignedByte.toString(goo.data[0]));
		return null;
	}
	result = DLP_Packet.bytes2Packet(goo.data);
// A non-zero error code in the reply becomes a DLPError that carries the reply packet.
if (result.getErrorCode() != '\0')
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

/**
 * Sends end-sync with sync number 0, then marks the link closed. It suspends PADP instead of
 * disconnecting it.
 */
public void suspend() throws NotConnectedException {
	DLP_Packet esp = null;
	byte[][] status = {{0, 0}};
	if (connected == false) throw new NotConnectedException("Not connected.");
	esp = new DLP_Packet((byte)47, status);
	esp.hostSocket = 3;
	esp.serverSocket = 3;
	try {
		getDLPPacket(esp);
	} catch(DLPError ex)  {} 
	connected = false;
	padpHandler.suspendPADP();
}
}
