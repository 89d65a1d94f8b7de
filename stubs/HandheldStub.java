/*
 * STAND-IN FOR THE HANDHELD (a device, not rebuilt here).
 *
 * A small program that plays the handheld's side of the serial link so that the PC programs can
 * be run and tested without hardware. It opens a serial port path (normally the far end of a
 * socat pty pair), speaks SLP frames, PADP (acks, fragments) and CMP (the wakeup), and answers
 * each DLP request of the PC from databases it keeps in memory. The databases are seeded at start
 * from the .pdb/.prc files of a folder; writes from the PC change them. After each sync it prints
 * its databases with their entry counts.
 *
 *   java -cp target/classes stubs/HandheldStub.java PORT SEED_FOLDER USER_NAME USER_ID [--modem]
 *
 * An empty USER_NAME ("") is a new handheld. Each line on standard input (Enter) starts a sync
 * (the HotSync button); end of input ends the program. With --modem it answers the PC's AT
 * commands with OK and reports CONNECT before each sync stream.
 */

import com.ibm.manplato.Protocol.Util.DLPDatabase;
import com.ibm.manplato.Protocol.Util.DLPDatabaseInfo;
import com.ibm.manplato.Protocol.Util.DLPRecord;
import com.ibm.manplato.Protocol.Util.DLPResource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class HandheldStub {

	/** One record (id, attributes, category) or resource (type, id) and its data. */
	static class Entry {
		int id; int type; byte attributes; byte category; byte[] data;
	}

	/** A database in the handheld's memory. */
	static class Db {
		String name; int flags, type, creator, version, modNumber;
		byte[] created = date(null), modified = date(null), backedUp = new byte[8];
		List<Entry> entries = new ArrayList<>();
		byte[] appBlock, sortBlock;
		boolean open;
		boolean resource() { return (flags & 1) != 0; }
	}

	/** A PADP packet as read from an SLP frame. */
	static class Padp {
		int type, flags, size, tid; byte[] data;
	}

	final List<Db> dbs = new ArrayList<>();
	final FileInputStream in;
	final FileOutputStream out;
	final LinkedBlockingQueue<Padp> packets = new LinkedBlockingQueue<>();
	String userName; int userID, viewerID, lastSyncPC; byte[] lastSync = new byte[8], lastGoodSync = new byte[8];
	final StringBuilder syncLog = new StringBuilder();
	int nextRecordID = 0x10000;
	boolean sessionOver;
	final boolean modem;

	HandheldStub(String port, File seeds, String name, int id, boolean modem) throws IOException {
		this.modem = modem;
		in = new FileInputStream(port);
		out = new FileOutputStream(port);
		userName = name;
		userID = id;
		File[] files = seeds.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			if (!f.getName().endsWith(".pdb") && !f.getName().endsWith(".prc")) continue;
			try {
				DLPDatabase d = new DLPDatabase(f.getPath());
				DLPDatabaseInfo info = d.getDatabaseInfo();
				Db db = new Db();
				db.name = info.getName();
				db.flags = info.getDatabaseFlags();
				db.type = info.getType();
				db.creator = info.getCreator();
				db.version = info.getVersion();
				db.modNumber = info.getModificationNumber();
				db.created = info.getCreationTime().convertToBytes();
				db.modified = info.getModificationTime().convertToBytes();
				db.backedUp = info.getBackupTime().convertToBytes();
				db.appBlock = d.getApplicationBlock() == null ? null : d.getApplicationBlock().getData();
				db.sortBlock = d.getSortBlock() == null ? null : d.getSortBlock().getData();
				for (int i = 0; i < d.getElements(); i++) {
					Entry e = new Entry();
					if (db.resource()) {
						DLPResource r = (DLPResource) d.getElement(i);
						e.type = r.getResourceType(); e.id = r.getResourceID(); e.data = r.getData();
					} else {
						DLPRecord r = (DLPRecord) d.getElement(i);
						e.id = r.getRecordID() != 0 ? r.getRecordID() : nextRecordID++;
						e.attributes = r.getAttributes(); e.category = r.getCategory(); e.data = r.getData();
					}
					db.entries.add(e);
				}
				dbs.add(db);
			} catch (Exception e) {
				System.out.println("Skipping " + f + ": " + e);
			}
		}
		Thread reader = new Thread(this::readFrames);
		reader.setDaemon(true);
		reader.start();
	}

	public static void main(String[] args) throws Exception {
		boolean modem = args.length > 4 && args[4].equals("--modem");
		HandheldStub h = new HandheldStub(args[0], new File(args[1]), args[2], Integer.parseInt(args[3]), modem);
		System.out.println("Handheld ready with " + h.dbs.size() + " databases.");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		do {
			System.out.println("Enter starts a sync.");
			if (console.readLine() == null) break;
			if (modem) h.write("\r\nRING\r\n\r\nCONNECT 9600\r\n".getBytes());
			h.sync();
			h.printDatabases();
		} while (true);
	}

	// ---------------------------------------------------------------- SLP

	static int crc16(byte[] b, int len) {
		int crc = 0;
		for (int i = 0; i < len; i++) {
			crc ^= (b[i] & 0xFF) << 8;
			for (int j = 0; j < 8; j++)
				crc = ((crc & 0x8000) != 0) ? (crc << 1) ^ 0x1021 : crc << 1;
		}
		return crc & 0xFFFF;
	}

	synchronized void write(byte[] b) throws IOException {
		out.write(b);
		out.flush();
	}

	/** Sends one SLP frame (type 2, sockets 3/3) carrying a PADP packet. */
	void sendPadp(int type, int flags, int size, int tid, byte[] data) throws IOException {
		int body = 4 + data.length;
		byte[] f = new byte[10 + body + 2];
		f[0] = (byte) 0xBE; f[1] = (byte) 0xEF; f[2] = (byte) 0xED;
		f[3] = 3; f[4] = 3; f[5] = 2;
		f[6] = (byte) (body >> 8); f[7] = (byte) body; f[8] = (byte) tid;
		int sum = 0;
		for (int i = 0; i < 9; i++) sum += f[i] & 0xFF;
		f[9] = (byte) sum;
		f[10] = (byte) type; f[11] = (byte) flags; f[12] = (byte) (size >> 8); f[13] = (byte) size;
		System.arraycopy(data, 0, f, 14, data.length);
		int crc = crc16(f, 10 + body);
		f[10 + body] = (byte) (crc >> 8); f[11 + body] = (byte) crc;
		write(f);
	}

	int readByte() throws IOException {
		int c = in.read();
		if (c < 0) throw new IOException("port closed");
		return c;
	}

	/** Reads SLP frames for ever, queueing the PADP packets whose checksum and CRC are right. */
	void readFrames() {
		try {
			int match = 0;
			StringBuilder line = new StringBuilder();
			while (true) {
				int c = readByte();
				// the modem's side: an AT command line is answered with OK
				if (c == '\r' && modem && line.toString().toUpperCase().startsWith("AT")) {
					System.out.println("Modem command: " + line);
					write("\r\nOK\r\n".getBytes());
				}
				if (c >= ' ' && c < 0x7F) line.append((char) c); else line.setLength(0);
				int[] preamble = {0xBE, 0xEF, 0xED};
				match = (c == preamble[match]) ? match + 1 : (c == 0xBE ? 1 : 0);
				if (match < 3) continue;
				match = 0;
				byte[] h = new byte[10];
				h[0] = (byte) 0xBE; h[1] = (byte) 0xEF; h[2] = (byte) 0xED;
				for (int i = 3; i < 10; i++) h[i] = (byte) readByte();
				int sum = 0;
				for (int i = 0; i < 9; i++) sum += h[i] & 0xFF;
				if ((byte) sum != h[9]) continue;
				int size = ((h[6] & 0xFF) << 8) | (h[7] & 0xFF);
				byte[] f = Arrays.copyOf(h, 10 + size + 2);
				for (int i = 10; i < f.length; i++) f[i] = (byte) readByte();
				int crc = ((f[10 + size] & 0xFF) << 8) | (f[11 + size] & 0xFF);
				if (crc != crc16(f, 10 + size) || h[5] != 2 || size < 4) continue;
				Padp p = new Padp();
				p.tid = h[8] & 0xFF;
				p.type = f[10]; p.flags = f[11] & 0xFF; p.size = ((f[12] & 0xFF) << 8) | (f[13] & 0xFF);
				p.data = Arrays.copyOfRange(f, 14, 10 + size);
				packets.add(p);
			}
		} catch (IOException e) {
			System.out.println("Serial line closed.");
		}
	}

	// ---------------------------------------------------------------- PADP

	/** Sends data with the given transaction ID in fragments of 1024, each acked by the PC. */
	boolean sendData(int tid, byte[] data) throws Exception {
		for (int off = 0; off < data.length || off == 0; off += 1024) {
			byte[] part = Arrays.copyOfRange(data, off, Math.min(data.length, off + 1024));
			int flags = (off == 0 ? 0x80 : 0) | (off + 1024 >= data.length ? 0x40 : 0);
			boolean acked = false;
			for (int tries = 0; tries < 15 && !acked; tries++) {
				sendPadp(1, flags, off == 0 ? data.length : off, tid, part);
				long end = System.currentTimeMillis() + 2000;
				Padp p;
				while (!acked && (p = packets.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
					if (p.type == 2 && p.tid == tid) acked = true;
				}
			}
			if (!acked) return false;
			if (data.length == 0) break;
		}
		return true;
	}

	/** Waits for the PC's next data packet (acking each fragment) and returns it whole. */
	byte[] receiveData(long timeoutMillis, int[] tidOut) throws Exception {
		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		int total = -1;
		while (true) {
			Padp p = packets.poll(timeoutMillis, TimeUnit.MILLISECONDS);
			if (p == null) return null;
			if (p.type != 1) continue; // tickles and stray acks
			sendPadp(2, p.flags, p.size, p.tid, new byte[0]);
			if ((p.flags & 0x80) != 0) {
				whole.reset();
				total = p.size;
			} else if (total < 0 || p.size != whole.size()) {
				continue; // a repeat of a fragment already taken
			}
			whole.write(p.data);
			if ((p.flags & 0x40) != 0) {
				tidOut[0] = p.tid;
				return Arrays.copyOf(whole.toByteArray(), total);
			}
		}
	}

	// ---------------------------------------------------------------- a sync session

	void sync() throws Exception {
		packets.clear();
		syncLog.setLength(0);
		byte[] wakeup = {1, 0, 1, 1, 0, 0, 0, 0, 0x25, (byte) 0x80};
		if (!sendData(0xFF, wakeup)) {
			System.out.println("The PC does not answer.");
			return;
		}
		int[] tid = new int[1];
		byte[] init = receiveData(30000, tid);
		if (init == null || init[0] != 2) {
			System.out.println("No CMP init from the PC.");
			return;
		}
		sessionOver = false;
		int lastTid = tid[0]; // a repeat of the init is no request
		while (!sessionOver) {
			byte[] request = receiveData(60000, tid);
			if (request == null) {
				System.out.println("The PC went quiet; sync aborted.");
				break;
			}
			if (tid[0] == lastTid) continue;
			lastTid = tid[0];
			if (!sendData(tid[0], answer(request))) {
				System.out.println("The PC does not ack; sync aborted.");
				break;
			}
		}
		for (Db db : dbs) db.open = false;
	}

	void printDatabases() {
		System.out.println("Sync finished. User: " + (userName.isEmpty() ? "(none)" : userName) + " (ID " + userID + "), last sync "
			+ (u16(lastSync, 0) == 0 ? "never" : u16(lastSync, 0) + "-" + lastSync[2] + "-" + lastSync[3]));
		if (syncLog.length() > 0) System.out.println("Sync log: " + syncLog.toString().trim().replace("\n", " | "));
		for (Db db : dbs)
			System.out.println("  " + db.name + ": " + db.entries.size() + (db.resource() ? " resources" : " records")
				+ (db.appBlock != null ? ", app block" : "") + (db.sortBlock != null ? ", sort block" : ""));
		System.out.flush();
	}

	// ---------------------------------------------------------------- DLP

	static final int NOT_FOUND = 5, ALREADY_EXISTS = 9, NOT_SUPPORTED = 0x0D, INVALID_PARAMETER = 4;

	/** A DLP error that becomes the reply's error code. */
	static class DlpFailure extends Exception {
		final int code;
		DlpFailure(int code) { this.code = code; }
	}

	static byte[] date(Calendar c) {
		if (c == null) c = new GregorianCalendar();
		int y = c.get(Calendar.YEAR);
		return new byte[] {(byte) (y >> 8), (byte) y, (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DATE),
			(byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), 0};
	}

	static int u16(byte[] b, int i) { return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF); }
	static int u32(byte[] b, int i) { return (u16(b, i) << 16) | u16(b, i + 2); }
	static String cstring(byte[] b, int i) {
		int end = i;
		while (end < b.length && b[end] != 0) end++;
		return new String(b, i, end - i);
	}

	/** Builds bytes from numbers of the given widths: {value, width} pairs and byte arrays. */
	static class Bytes extends ByteArrayOutputStream {
		Bytes n(int value, int width) {
			for (int i = width - 1; i >= 0; i--) write(value >> (8 * i));
			return this;
		}
		Bytes b(byte[] data) { write(data, 0, data.length); return this; }
		Bytes s(String text) { return b(text.getBytes()).n(0, 1); }
	}

	Db handle(byte[] arg) throws DlpFailure {
		int h = (arg[0] & 0xFF) - 1;
		if (h < 0 || h >= dbs.size() || !dbs.get(h).open) throw new DlpFailure(INVALID_PARAMETER);
		return dbs.get(h);
	}

	Db byName(String name) throws DlpFailure {
		for (Db db : dbs) if (db.name.equals(name)) return db;
		throw new DlpFailure(NOT_FOUND);
	}

	byte[] entry(Db db, int index) throws DlpFailure {
		if (index >= db.entries.size()) throw new DlpFailure(NOT_FOUND);
		Entry e = db.entries.get(index);
		if (db.resource())
			return new Bytes().n(e.type, 4).n(e.id, 2).n(index, 2).n(e.data.length, 2).b(e.data).toByteArray();
		return new Bytes().n(e.id, 4).n(index, 2).n(e.data.length, 2).n(e.attributes, 1).n(e.category, 1).b(e.data).toByteArray();
	}

	/** Answers one DLP request from the state, changing it on writes. */
	byte[] answer(byte[] request) {
		int function = request[0] & 0x7F;
		List<byte[]> args = new ArrayList<>();
		List<Integer> argIDs = new ArrayList<>();
		int p = 2;
		for (int i = 0; i < (request[1] & 0xFF); i++) {
			int id = request[p] & 0xFF, size;
			if ((id & 0xC0) == 0xC0) { size = u32(request, p + 2); p += 6; id = request[p - 5] & 0x3F; }
			else if ((id & 0x80) != 0) { size = u16(request, p + 2); p += 4; id &= 0x7F; }
			else { size = request[p + 1] & 0xFF; p += 2; }
			argIDs.add(id);
			args.add(Arrays.copyOfRange(request, p, p + size));
			p += size;
		}
		byte[] a = args.isEmpty() ? new byte[0] : args.get(0);
		List<byte[]> reply = new ArrayList<>();
		int error = 0;
		try {
			switch (function) {
			case 0x2E: // OpenConduit
			case 0x29: // ResetSystem
				// OpenConduit and ResetSystem only succeed here; a Palm OS handheld given
				// ResetSystem restarts after the sync ends.
				break;
			case 0x2F: // EndOfSync
				sessionOver = true;
				break;
			case 0x10: { // ReadUserInfo
				byte[] name = userName.isEmpty() ? new byte[0] : (userName + "\0").getBytes();
				reply.add(new Bytes().n(userID, 4).n(viewerID, 4).n(lastSyncPC, 4).b(lastGoodSync).b(lastSync)
					.n(name.length, 1).n(0, 1).b(name).toByteArray());
				break;
			}
			case 0x11: { // WriteUserInfo
				int flags = a[20] & 0xFF;
				if ((flags & 0x80) != 0) userID = u32(a, 0);
				if ((flags & 0x08) != 0) viewerID = u32(a, 4);
				if ((flags & 0x40) != 0) lastSyncPC = u32(a, 8);
				if ((flags & 0x20) != 0) { lastSync = Arrays.copyOfRange(a, 12, 20); lastGoodSync = lastSync; }
				if ((flags & 0x10) != 0) userName = cstring(a, 22);
				break;
			}
			case 0x12: // ReadSysInfo: ROM 3.0, DLP 1.2, compatible with 1.1
				// This reply is always the same, while a real handheld reports the ROM and DLP
				// versions it runs.
				reply.add(new Bytes().n(0x03003000, 4).n(0, 4).n(0, 1).n(4, 1).n(0x70696c31, 4).toByteArray());
				reply.add(new Bytes().n(1, 2).n(2, 2).n(1, 2).n(1, 2).n(0xFFFF, 4).toByteArray());
				break;
			case 0x14: // SetTime
				// The time is only printed; unlike a real handheld, no clock is kept or changed.
				System.out.println("Time set to " + u16(a, 0) + "-" + a[2] + "-" + a[3] + " " + a[4] + ":" + a[5]);
				break;
			case 0x15: { // ReadStorageInfo: one card
				byte[] name = "Card0".getBytes(), maker = "Stand-in".getBytes();
				int size = 26 + name.length + maker.length;
				// Card sizes are fixed and do not follow the databases held.
				reply.add(new Bytes().n(0, 1).n(0, 1).n(0, 1).n(1, 1).n(size, 1).n(0, 1).n(1, 2).b(date(null))
					.n(2 << 20, 4).n(8 << 20, 4).n(4 << 20, 4).n(name.length, 1).n(maker.length, 1).b(name).b(maker).toByteArray());
				int rom = 0;
				for (Db db : dbs) if ((db.flags & 2) != 0) rom++;
				reply.add(new Bytes().n(rom, 2).n(dbs.size() - rom, 2).b(new byte[28]).toByteArray());
				break;
			}
			case 0x16: { // ReadDBList
				// The RAM/ROM selection flags in the request are ignored: every database from
				// start on is listed, while a Palm OS handheld lists only the kinds the flags ask
				// for.
				int start = u16(a, 2);
				if (start >= dbs.size()) throw new DlpFailure(NOT_FOUND);
				Bytes list = new Bytes().n(dbs.size() - 1, 2).n(0, 1).n(dbs.size() - start, 1);
				for (int i = start; i < dbs.size(); i++) {
					Db db = dbs.get(i);
					byte[] name = db.name.getBytes();
					int size = 44 + name.length + 1;
					list.n(size + (size % 2), 1).n(0x40, 1).n(db.flags | (db.open ? 0x8000 : 0), 2).n(db.type, 4).n(db.creator, 4)
						.n(db.version, 2).n(db.modNumber, 4).b(db.created).b(db.modified).b(db.backedUp).n(i, 2).s(db.name);
					if (size % 2 != 0) list.n(0, 1);
				}
				reply.add(list.toByteArray());
				break;
			}
			case 0x17: { // OpenDB
				Db db = byName(cstring(a, 2));
				db.open = true;
				reply.add(new byte[] {(byte) (dbs.indexOf(db) + 1)});
				break;
			}
			case 0x18: { // CreateDB
				String name = cstring(a, 14);
				for (Db db : dbs) if (db.name.equals(name)) throw new DlpFailure(ALREADY_EXISTS);
				Db db = new Db();
				db.name = name; db.creator = u32(a, 0); db.type = u32(a, 4); db.flags = u16(a, 10); db.version = u16(a, 12);
				db.open = true;
				dbs.add(db);
				reply.add(new byte[] {(byte) dbs.size()});
				break;
			}
			case 0x19: // CloseDB, or all of them with an empty second argument
				if (argIDs.get(0) == 0x21) for (Db db : dbs) db.open = false;
				else handle(a).open = false;
				break;
			case 0x1A: // DeleteDB
				dbs.remove(byName(cstring(a, 2)));
				break;
			case 0x1B: case 0x1D: { // ReadAppBlock, ReadSortBlock
				Db db = handle(a);
				byte[] block = function == 0x1B ? db.appBlock : db.sortBlock;
				if (block == null) throw new DlpFailure(NOT_FOUND);
				reply.add(new Bytes().n(block.length, 2).b(block).toByteArray());
				break;
			}
			case 0x1C: case 0x1E: { // WriteAppBlock, WriteSortBlock
				Db db = handle(a);
				byte[] block = Arrays.copyOfRange(a, 4, 4 + u16(a, 2));
				if (function == 0x1C) db.appBlock = block; else db.sortBlock = block;
				break;
			}
			case 0x20: { // ReadRecord, by index (argument 0x21) or by ID
				Db db = handle(a);
				int index = -1;
				if (argIDs.get(0) == 0x21) index = u16(a, 2);
				else for (int i = 0; i < db.entries.size(); i++) if (db.entries.get(i).id == u32(a, 2)) index = i;
				if (index < 0) throw new DlpFailure(NOT_FOUND);
				reply.add(entry(db, index));
				break;
			}
			case 0x21: { // WriteRecord
				Db db = handle(a);
				Entry e = new Entry();
				e.id = u32(a, 2) != 0 ? u32(a, 2) : nextRecordID++;
				e.attributes = a[6]; e.category = a[7]; e.data = Arrays.copyOfRange(a, 8, a.length);
				db.entries.removeIf(x -> x.id == e.id);
				db.entries.add(e);
				reply.add(new Bytes().n(e.id, 4).toByteArray());
				break;
			}
			case 0x22: { // DeleteRecord (flag 0x80: all)
				Db db = handle(a);
				if ((a[1] & 0x80) != 0) db.entries.clear();
				else if (!db.entries.removeIf(x -> x.id == u32(a, 2))) throw new DlpFailure(NOT_FOUND);
				break;
			}
			case 0x23: { // ReadResource, by index or (argument 0x21) by type and ID
				Db db = handle(a);
				int index = -1;
				if (argIDs.get(0) == 0x20) index = u16(a, 2);
				else for (int i = 0; i < db.entries.size(); i++)
					if (db.entries.get(i).type == u32(a, 2) && db.entries.get(i).id == u16(a, 6)) index = i;
				if (index < 0) throw new DlpFailure(NOT_FOUND);
				reply.add(entry(db, index));
				break;
			}
			case 0x24: { // WriteResource
				Db db = handle(a);
				Entry e = new Entry();
				e.type = u32(a, 2); e.id = u16(a, 6); e.data = Arrays.copyOfRange(a, 10, 10 + u16(a, 8));
				db.entries.removeIf(x -> x.type == e.type && x.id == e.id);
				db.entries.add(e);
				break;
			}
			case 0x25: { // DeleteResource (flag 0x80: all)
				Db db = handle(a);
				if ((a[1] & 0x80) != 0) db.entries.clear();
				else if (!db.entries.removeIf(x -> x.type == u32(a, 2) && x.id == u16(a, 6))) throw new DlpFailure(NOT_FOUND);
				break;
			}
			case 0x2A: // AddSyncLogEntry
				syncLog.append(cstring(a, 0)).append('\n');
				break;
			case 0x2B: // ReadOpenDBInfo
				reply.add(new Bytes().n(handle(a).entries.size(), 2).toByteArray());
				break;
			default:
				// Any other function fails as unsupported, though a Palm OS handheld answers more
				// DLP functions, such as reading the next modified record.
				throw new DlpFailure(NOT_SUPPORTED);
			}
		} catch (DlpFailure f) {
			error = f.code;
			reply.clear();
		} catch (RuntimeException e) {
			error = INVALID_PARAMETER;
			reply.clear();
		}
		Bytes r = new Bytes().n(function | 0x80, 1).n(reply.size(), 1).n(error, 2);
		for (int i = 0; i < reply.size(); i++) {
			byte[] arg = reply.get(i);
			if (arg.length < 256) r.n(0x20 + i, 1).n(arg.length, 1);
			else r.n(0xA0 + i, 1).n(0, 1).n(arg.length, 2);
			r.b(arg);
		}
		return r.toByteArray();
	}
}
