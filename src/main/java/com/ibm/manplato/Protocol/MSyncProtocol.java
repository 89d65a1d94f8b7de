/*
 * Performs the handheld DLP calls of a sync session by packing each call's parameters into
 * big-endian argument bytes with arg, sending them through call over the shared CMP_DLP handler,
 * and decoding the first reply argument into a result object or number. The transport constructor
 * builds its own SLP, PADP and CMP_DLP stack and keeps the PADP layer for tickles. The CMP_DLP
 * constructor only wraps the given handler, so the tickle methods then do nothing. connect waits
 * for the handheld's wakeup, suspend ends the session and closeTransport closes the link. Handheld
 * errors and missing replies both surface as DLPFunctionCallException.
 */
package com.ibm.manplato.Protocol;

import com.ibm.manplato.Protocol.Util.DLPAppPreference;
import com.ibm.manplato.Protocol.Util.DLPBlock;
import com.ibm.manplato.Protocol.Util.DLPDatabaseListGroup;
import com.ibm.manplato.Protocol.Util.DLPRecord;
import com.ibm.manplato.Protocol.Util.DLPResource;
import com.ibm.manplato.Protocol.Util.DLPStorageInfo;
import com.ibm.manplato.Protocol.Util.DLPSystemInfo;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;
import com.ibm.manplato.Protocol.Util.DLP_Date;
import com.ibm.manplato.Protocol.Util.InvalidDLPDateException;
import com.ibm.manplato.Tools.UnsignedByte;
import com.ibm.manplato.Transport.SLPTransportInterface;

import java.util.GregorianCalendar;

/**
 * The DLP calls of a sync session, sent through CMP_DLP (over PADP and SLP on a transport, or
 * over a network connection). A DLP error reply becomes a DLPFunctionCallException carrying the
 * handheld's error code.
 */
public class MSyncProtocol {

	/**
	 * Stays null when built from a CMP_DLP, which is why startTickles and stopTickles check it
	 * before use.
	 */
	private PADP padpHandler = null;
	private CMP_DLP cmpHandler;

public MSyncProtocol(SLPTransportInterface transport) {
	// The stack is built bottom-up, with SLP over the transport, PADP over SLP, and CMP_DLP over
	// PADP.
	padpHandler = new PADP(new SLP(transport));
	cmpHandler = new CMP_DLP(padpHandler);
}

public MSyncProtocol(CMP_DLP cmp) {
	cmpHandler = cmp;
}

/**
 * Sends one request (DLP sockets) and returns the handheld's reply.
 */
private DLP_Packet call(byte function, byte[][] args, int firstArgID)
	throws NotConnectedException, DLPFunctionCallException {
	DLP_Packet request = new DLP_Packet(function, args, firstArgID);
	// Both ends of the request are set to the DLP socket, so every call in this class goes to the
	// same socket pair.
	request.hostSocket = SLP.DLP_SOCKET;
	request.serverSocket = SLP.DLP_SOCKET;
	DLP_Packet reply;
	try {
		// A DLPError is rethrown with its error code kept, so callers can still tell a handheld
		// code such as the user cancel apart from others.
		reply = cmpHandler.getDLPPacket(request);
	} catch (DLPError de) {
		throw new DLPFunctionCallException(de.toString(), de.getErrorCode());
	}
	// Integer.MAX_VALUE is not a handheld code; it marks that no reply packet came back at all.
	if (reply == null) throw new DLPFunctionCallException("No DLP reply", Integer.MAX_VALUE);
	return reply;
}

private DLP_Packet call(byte function, byte[] arg)
	throws NotConnectedException, DLPFunctionCallException {
	// A null arg sends a request with no arguments, which is different from one empty argument;
	// openConduit and resetSystem rely on this.
	return call(function, (arg == null) ? null : new byte[][] {arg}, DLP_Packet.DLP_FIRST_ARG_ID);
}

/** Joins the values into one argument: bytes, chars (2 bytes), ints (4), strings (NUL ended) and byte arrays. */
private static byte[] arg(Object... values) {
	// Bytes, chars and ints are written high byte first, and ByteArrayOutputStream.write keeps
	// only the low 8 bits of each shift. For example, arg((byte) 3, (char) 0x0102, "A") yields 03
	// 01 02 41 00. Strings use the platform default charset. Any other value is cast to byte[], so
	// an unexpected type throws ClassCastException.
	java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
	for (Object v : values) {
		if (v instanceof Byte) out.write((Byte) v);
		else if (v instanceof Character) { out.write((Character) v >> 8); out.write((Character) v); }
		else if (v instanceof Integer) { int i = (Integer) v; out.write(i >> 24); out.write(i >> 16); out.write(i >> 8); out.write(i); }
		else if (v instanceof String) { out.writeBytes(((String) v).getBytes()); out.write(0); }
		else { out.write((byte[]) v, 0, ((byte[]) v).length); }
	}
	return out.toByteArray();
}

private static int fourCC(String code) {
	// Appending four spaces makes a short code still give four bytes, so "ab" becomes 'a','b','
	// ',' '. Only the first four bytes of a longer code are used.
	byte[] b = (code + "    ").getBytes();
	return UnsignedByte.unsignedBytes2Int(b[0], b[1], b[2], b[3]);
}

/**
 * Copies from index from to the end; a from larger than data.length makes the array size negative
 * and throws.
 */
private static byte[] tail(byte[] data, int from) {
	byte[] rest = new byte[data.length - from];
	System.arraycopy(data, from, rest, 0, rest.length);
	return rest;
}

/**
 * The first two bytes of reply argument 1 are read as an unsigned 16-bit value and passed to
 * DLPBlock with the remaining bytes as its data.
 */
private static DLPBlock block(DLP_Packet reply) {
	byte[] data = reply.readArgument(1);
	return new DLPBlock(UnsignedByte.unsignedBytes2Char(data[0], data[1]), tail(data, 2));
}

private static DLPRecord record(DLP_Packet reply) throws DLPFunctionCallException {
	return new DLPRecord(reply.readArgument(1));
}

public void setSpeed(int newSpeed) {
	cmpHandler.setSpeed(newSpeed);
}

/** Waits for the handheld's wakeup and answers it. */
public void connect() throws NotConnectedException {
	cmpHandler.connect();
}

/** Ends the session (EndOfSync); the link waits for the next wakeup. */
public void suspend() throws NotConnectedException {
	cmpHandler.suspend();
}

/** Closes the link and its transport. */
public void closeTransport() {
	cmpHandler.disconnect();
}

public void startTickles() {
	// This is a no-op when the protocol was built from a CMP_DLP, since no PADP layer is known
	// then.
	if (padpHandler != null) padpHandler.startTickles();
}

public void stopTickles() {
	if (padpHandler != null) padpHandler.stopTickles();
}

public void openConduit() throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.OPEN_CONDUIT, null);
}

public DLPUserInfo getUserInfo() throws NotConnectedException, DLPFunctionCallException {
	return new DLPUserInfo(call(DLP_Packet.READ_USER_INFO, null).readArgument(1));
}

public void setUserInfo(DLPUserInfo info) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.WRITE_USER_INFO, info.object2Bytes());
}

/** Asks with this host's DLP version (1.2), so that the handheld adds its own. */
public DLPSystemInfo getSystemInfo() throws NotConnectedException, DLPFunctionCallException {
	// The request argument is two 16-bit values, 00 01 00 02. A reply with only one argument
	// passes null as DLPSystemInfo's second input.
	DLP_Packet reply = call(DLP_Packet.READ_SYSTEM_INFO, arg((char) 1, (char) 2));
	return new DLPSystemInfo(reply.readArgument(1), (reply.getArgCount() > 1) ? reply.readArgument(2) : null);
}

public void setTime(GregorianCalendar time) throws NotConnectedException, DLPFunctionCallException {
	try {
		// An invalid calendar is reported with the same Integer.MAX_VALUE marker as a missing
		// reply, so no handheld code is involved.
		call(DLP_Packet.SET_TIME, new DLP_Date(time).convertToBytes());
	} catch (InvalidDLPDateException e) {
		throw new DLPFunctionCallException(e.toString(), Integer.MAX_VALUE);
	}
}

public DLPStorageInfo getStorageInfo(byte card) throws NotConnectedException, DLPFunctionCallException {
	DLP_Packet reply = call(DLP_Packet.READ_STORAGE_INFO, arg(card, (byte) 0));
	return new DLPStorageInfo(reply.readArgument(1), (reply.getArgCount() > 1) ? reply.readArgument(2) : null);
}

public DLPDatabaseListGroup getDatabaseList(byte flags, byte card, char start)
	throws NotConnectedException, DLPFunctionCallException {
	// The argument is 4 bytes: flags, card, then the 16-bit start index.
	return DLPDatabaseListGroup.bytes2DBList(call(DLP_Packet.READ_DATABASE_LIST, arg(flags, card, start)).readArgument(1));
}

public byte openDatabase(byte card, byte mode, String name) throws NotConnectedException, DLPFunctionCallException {
	// The first byte of the reply is the handle that the later per-database calls take.
	return call(DLP_Packet.OPEN_DATABASE, arg(card, mode, name)).readArgument(1)[0];
}

public byte createDatabase(byte card, int creator, int type, String name, char flags, char version)
	throws NotConnectedException, DLPFunctionCallException {
	// Creator and type go first as 4-byte values, followed by card, a zero byte, 16-bit flags and
	// version, and the NUL-ended name.
	return call(DLP_Packet.CREATE_DATABASE, arg(creator, type, card, (byte) 0, flags, version, name)).readArgument(1)[0];
}

public byte createDatabase(byte card, String creator, String type, String name, char flags, char version)
	throws NotConnectedException, DLPFunctionCallException {
	return createDatabase(card, fourCC(creator), fourCC(type), name, flags, version);
}

public void closeDatabase(byte handle) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.CLOSE_DATABASE, arg(handle));
}

/** The close-all form of CloseDB: an empty second argument. */
public void closeAllDatabases() throws NotConnectedException, DLPFunctionCallException {
	// The zero-length array is still sent as one argument, unlike call(function, null), which
	// sends none.
	call(DLP_Packet.CLOSE_DATABASE, new byte[][] {new byte[0]}, DLP_Packet.DLP_FIRST_ARG_ID + 1);
}

public void deleteDatabase(byte card, String name) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.DELETE_DATABASE, arg(card, (byte) 0, name));
}

public DLPBlock getApplicationBlock(byte handle, int offset, int length)
	throws NotConnectedException, DLPFunctionCallException {
	// The char casts keep only 16 bits of offset and length, so an offset of 70000 is sent as
	// 4464.
	return block(call(DLP_Packet.READ_APP_BLOCK, arg(handle, (byte) 0, (char) offset, (char) length)));
}

public void writeApplicationBlock(byte handle, byte[] data) throws NotConnectedException, DLPFunctionCallException {
	// The 16-bit byte count is placed between the handle fields and the data itself.
	call(DLP_Packet.WRITE_APP_BLOCK, arg(handle, (byte) 0, (char) data.length, data));
}

public void writeApplicationBlock(byte handle, DLPBlock block) throws NotConnectedException, DLPFunctionCallException {
	writeApplicationBlock(handle, block.getData());
}

public DLPBlock getSortBlock(byte handle, int offset, int length)
	throws NotConnectedException, DLPFunctionCallException {
	return block(call(DLP_Packet.READ_SORT_BLOCK, arg(handle, (byte) 0, (char) offset, (char) length)));
}

public void writeSortBlock(byte handle, byte[] data) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.WRITE_SORT_BLOCK, arg(handle, (byte) 0, (char) data.length, data));
}

public void writeSortBlock(byte handle, DLPBlock block) throws NotConnectedException, DLPFunctionCallException {
	writeSortBlock(handle, block.getData());
}

public DLPRecord readNextModifiedRecord(byte handle) throws NotConnectedException, DLPFunctionCallException {
	return record(call(DLP_Packet.READ_NEXT_MOD_REC, arg(handle)));
}

/** By index: the request's argument is the second form (ID 0x21). */
public DLPRecord readRecord(byte handle, char index, char offset, char maxLength)
	throws NotConnectedException, DLPFunctionCallException {
	// Java picks this overload for a char index and the other for an int record ID. Here the
	// argument carries ID first+1 with 16-bit fields only.
	return record(call(DLP_Packet.READ_RECORD, new byte[][] {arg(handle, (byte) 0, index, offset, maxLength)},
		DLP_Packet.DLP_FIRST_ARG_ID + 1));
}

public DLPRecord readRecord(byte handle, int recordID, char offset, char maxLength)
	throws NotConnectedException, DLPFunctionCallException {
	// The record ID is packed as a 4-byte value under the default first argument ID.
	return record(call(DLP_Packet.READ_RECORD, arg(handle, (byte) 0, recordID, offset, maxLength)));
}

public int writeRecord(byte handle, byte flags, int recordID, byte attributes, byte category, byte[] data)
	throws NotConnectedException, DLPFunctionCallException {
	// The first four reply bytes are read big-endian as the record ID the handheld reports.
	byte[] id = call(DLP_Packet.WRITE_RECORD, arg(handle, flags, recordID, attributes, category, data)).readArgument(1);
	return UnsignedByte.unsignedBytes2Int(id[0], id[1], id[2], id[3]);
}

public int writeRecord(byte handle, byte flags, DLPRecord record) throws NotConnectedException, DLPFunctionCallException {
	return writeRecord(handle, flags, record.getRecordID(), record.getAttributes(), record.getCategory(), record.getData());
}

public void deleteRecord(byte handle, byte flags, int recordID) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.DELETE_RECORD, arg(handle, flags, recordID));
}

public DLPResource readResource(byte handle, char index, char offset, char maxLength)
	throws NotConnectedException, DLPFunctionCallException {
	return new DLPResource(call(DLP_Packet.READ_RESOURCE, arg(handle, (byte) 0, index, offset, maxLength)).readArgument(1));
}

/** By type and ID: the request's argument is the second form (ID 0x21). */
public DLPResource readResource(byte handle, int type, char id, char offset, char maxLength)
	throws NotConnectedException, DLPFunctionCallException {
	// As with readRecord by index, only the argument ID (first+1) tells the handheld which form is
	// meant.
	return new DLPResource(call(DLP_Packet.READ_RESOURCE, new byte[][] {arg(handle, (byte) 0, type, id, offset, maxLength)},
		DLP_Packet.DLP_FIRST_ARG_ID + 1).readArgument(1));
}

public void writeResource(byte handle, int type, char id, byte[] data) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.WRITE_RESOURCE, arg(handle, (byte) 0, type, id, (char) data.length, data));
}

public void writeResource(byte handle, DLPResource resource) throws NotConnectedException, DLPFunctionCallException {
	writeResource(handle, resource.getResourceType(), resource.getResourceID(), resource.getData());
}

public void deleteResource(byte handle, byte flags, int type, char id) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.DELETE_RESOURCE, arg(handle, flags, type, id));
}

public void cleanupDatabase(byte handle) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.CLEANUP_DATABASE, arg(handle));
}

public void resetSyncFlags(byte handle) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.RESET_SYNC_FLAGS, arg(handle));
}

public void resetSystem() throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.RESET_SYSTEM, null);
}

public void addSyncLogEntry(String text) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.ADD_SYNC_LOG_ENTRY, arg(text));
}

/** Returns the number of records or resources in the open database. */
public int getOpenDatabaseInfo(byte handle) throws NotConnectedException, DLPFunctionCallException {
	// The count is an unsigned 16-bit value, so the result is always between 0 and 65535.
	byte[] count = call(DLP_Packet.READ_OPEN_DB_INFO, arg(handle)).readArgument(1);
	return UnsignedByte.unsignedBytes2Char(count[0], count[1]);
}

public void moveCategory(byte handle, byte to, byte from) throws NotConnectedException, DLPFunctionCallException {
	// The method takes the destination before the source, but the request carries from before to,
	// followed by a zero byte.
	call(DLP_Packet.MOVE_CATEGORY, arg(handle, from, to, (byte) 0));
}

public void resetRecordIndex(byte handle) throws NotConnectedException, DLPFunctionCallException {
	call(DLP_Packet.RESET_RECORD_INDEX, arg(handle));
}

public int[] readRecordIDList(byte handle, byte flags, char start, char max)
	throws NotConnectedException, DLPFunctionCallException {
	byte[] data = call(DLP_Packet.READ_REC_ID_LIST, arg(handle, flags, start, max)).readArgument(1);
	// The reply starts with a 16-bit count n followed by n 4-byte IDs. For example, 00 02 | 00 00
	// 00 05 | 00 00 00 09 gives {5, 9}; the i-th ID starts at byte 2 + 4i.
	int[] ids = new int[UnsignedByte.unsignedBytes2Char(data[0], data[1])];
	for (int i = 0; i < ids.length; i++)
		ids[i] = UnsignedByte.unsignedBytes2Int(data[2 + 4 * i], data[3 + 4 * i], data[4 + 4 * i], data[5 + 4 * i]);
	return ids;
}

public DLPRecord readNextRecordInCategory(byte handle, byte category) throws NotConnectedException, DLPFunctionCallException {
	return record(call(DLP_Packet.READ_NEXT_REC_IN_CAT, arg(handle, category)));
}

public DLPRecord readNextModifiedRecordInCategory(byte handle, byte category)
	throws NotConnectedException, DLPFunctionCallException {
	return record(call(DLP_Packet.READ_NEXT_MOD_REC_IN_CAT, arg(handle, category)));
}

public DLPAppPreference readAppPreference(int creator, char prefID, char size, byte flags)
	throws NotConnectedException, DLPFunctionCallException {
	// The request is the 4-byte creator, 16-bit prefID and size, the flags byte, and a trailing
	// zero byte.
	return new DLPAppPreference(call(DLP_Packet.READ_APP_PREFERENCE, arg(creator, prefID, size, flags, (byte) 0)).readArgument(1));
}

public void writeAppPreference(int creator, char prefID, byte flags, DLPAppPreference preference)
	throws NotConnectedException, DLPFunctionCallException {
	byte[] data = preference.getPreference();
	// The version comes from the preference, followed by the 16-bit data length, flags, a zero
	// byte and then the preference bytes.
	call(DLP_Packet.WRITE_APP_PREFERENCE, arg(creator, prefID, preference.getVersion(), (char) data.length, flags, (byte) 0, data));
}
}
