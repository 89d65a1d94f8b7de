/*
 * Two in-memory line ends feed each other's byte queues, and SLP, PADP and CMP_DLP are stacked on
 * them as on a serial port. One test checks how each layer reports a dropped or silent link.
 * Another checks packet building, fragmenting and size limits, and the last checks the byte
 * layouts of DLP objects. The ends must be linked to each other before use, as the instance
 * initializer does.
 */
package com.ibm.manplato.Protocol;

import com.ibm.manplato.Protocol.Util.DLPDatabaseInfo;
import com.ibm.manplato.Protocol.Util.DLPDatabaseListGroup;
import com.ibm.manplato.Protocol.Util.DLPStorageInfo;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;
import com.ibm.manplato.Transport.SLPTransportInterface;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The protocol layers on an in-memory line, and their packets. */
public class ProtocolTest {

	/** One end of an in-memory serial line: it reads what the other end writes. */
	static class End implements SLPTransportInterface {
		/**
		 * take blocks, so readByte waits until the other end writes.
		 */
		final LinkedBlockingQueue<Byte> in = new LinkedBlockingQueue<>();
		End other;
		public void open() {}
		public void close() {}
		public byte readByte() {
			try { return in.take(); } catch (InterruptedException e) { return 0; }
		}
		/**
		 * Every byte written here is queued for the other end to read.
		 */
		public void writeBytes(byte[] data) { for (byte b : data) other.in.add(b); }
	}

	End pc = new End(), handheld = new End();
	{ pc.other = handheld; handheld.other = pc; }

	@Test
	public void linkEndsAreReportedAsNotConnected() throws Exception {
		// the handheld's wakeup read, then a disconnect
		PADP padp = new PADP(new SLP(pc));
		// The PC side runs PADP over SLP, while the handheld side writes a hand-built PADP packet
		// through bare SLP.
		padp.connect();
		SLP device = new SLP(handheld);
		device.connect();
		byte[] wakeup = new PADP_Packet(PADP_Packet.DATA, (byte) 0xC0, new byte[] {1, 0, 1, 1, 0, 0, 0, 0, 0, 0},
			(byte) 3, (byte) 3, (byte) 0xFF).packet2Bytes();
		device.writePacket(wakeup, (byte) 3, (byte) 3, (byte) 0xFF);
		// The packet's first data byte, 1, comes through PADP unchanged.
		assertEquals(1, padp.readPacket().data[0]);
		padp.disconnect();
		assertFalse(padp.isConnected());

		// a reader waiting on SLP when SLP drops the line
		SLP slp = new SLP(new End());
		slp.connect();
		CompletableFuture<Object> read = CompletableFuture.supplyAsync(() -> {
			try { return slp.readPacket(); } catch (NotConnectedException e) { return e; }
		});
		// The pause lets the read start waiting before the line is dropped.
		Thread.sleep(300);
		slp.disconnect();
		assertInstanceOf(NotConnectedException.class, read.get(5, TimeUnit.SECONDS));

		// no first packet from the handheld
		PADP silent = new PADP(new SLP(pc)) {
			public void connect() {}
			public synchronized GenericPacket readPacket() { return null; }
		};
		assertThrows(NotConnectedException.class, () -> new CMP_DLP(silent).connect());
	}

	@Test
	public void packetsOfAnySizeAreBuiltOrRefused() throws Exception {
		// 70000 bytes with a marker in the last byte, so a cut-off argument would fail the
		// comparison.
		byte[] big = new byte[70000];
		big[69999] = 7;
		DLP_Packet request = new DLP_Packet(DLP_Packet.WRITE_RECORD, new byte[][] {big});
		assertArrayEquals(big, DLP_Packet.bytes2Packet(request.packet2Bytes()).readArgument(1));
		// a reply without arguments
		assertNull(DLP_Packet.bytes2Packet(new byte[] {(byte) 0x9A, 0, 0, 0}).readArgument(1));

		// An empty payload still makes one fragment.
		PADPFragmentSet empty = PADPFragmentSet.fragmentPacket(new byte[0], (byte) 3, (byte) 3, (byte) 1);
		assertEquals(1, empty.getSize());
		assertEquals((byte) 0xC0, empty.getPacket(0).flags);
		// 1500 bytes are split into exactly two fragments, and neither is null.
		PADPFragmentSet two = PADPFragmentSet.fragmentPacket(new byte[1500], (byte) 3, (byte) 3, (byte) 1);
		int sent = 0;
		while (two.hasMoreFragments()) assertNotNull(two.getNextFragment(), "fragment " + sent++);
		assertEquals(2, sent);

		PADP padp = new PADP(new SLP(pc));
		padp.connect();
		// The same 70000-byte payload is refused by PADP before it is sent.
		assertThrows(PADP_PacketTooBigException.class, () -> padp.transmitPacket(big, (byte) 3, (byte) 3));
		padp.disconnect();
	}

	@Test
	public void dlpObjectsReadAndWriteEveryField() throws Exception {
		// a list group of one database, with more on the handheld
		byte[] list = new byte[4 + 46];
		// Header bytes 2 and 3 carry the more-databases flag and a count of 1, then one 46-byte
		// entry follows whose name byte is 'A'.
		list[2] = DLPDatabaseListGroup.MORE_DATABASES;
		list[3] = 1;
		list[4] = 46;
		list[48] = 'A';
		DLPDatabaseListGroup group = DLPDatabaseListGroup.bytes2DBList(list);
		int read = 0;
		while (group.hasMoreElements()) assertEquals("A", ((DLPDatabaseInfo) group.nextElement()).getName(), "entry " + read++);
		assertEquals(1, read);

		// two cards
		byte[] storage = new byte[4 + 2 * 36];
		// Two 36-byte card entries follow a 4-byte header; both bytes at offsets 24 and 25 are 5,
		// and the name read back for card 1 is the first 5 of the 10 copied bytes.
		storage[0] = 1;
		storage[3] = 2;
		for (int card = 0; card < 2; card++) {
			int at = 4 + card * 36;
			storage[at] = 36;
			storage[at + 24] = 5;
			storage[at + 25] = 5;
			System.arraycopy(("Card" + card + "Maker").getBytes(), 0, storage, at + 26, 10);
		}
		assertEquals("Card1", new DLPStorageInfo(storage, null).getCardInfo(1).getCardName());

		// a user never synced, with a name of more bytes than characters
		DLPUserInfo user = new DLPUserInfo(-1, -1, -1, "J\u00fcrgen");
		byte[] bytes = user.object2Bytes();
		for (int i = 0; i < 12; i++) assertEquals((byte) 0xFF, bytes[i], "ID byte " + i);
		byte[] name = "J\u00fcrgen".getBytes();
		// Byte 21 holds the name's encoded length plus one, and the name bytes run from 22 up to
		// the last byte.
		assertEquals(name.length + 1, bytes[21]);
		assertArrayEquals(name, java.util.Arrays.copyOfRange(bytes, 22, bytes.length - 1));
		assertTrue(user.toString().contains("No Last Sync Date."), user.toString());
	}
}
