package com.ibm.manplato.Protocol;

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
		final LinkedBlockingQueue<Byte> in = new LinkedBlockingQueue<>();
		End other;
		public void open() {}
		public void close() {}
		public byte readByte() {
			try { return in.take(); } catch (InterruptedException e) { return 0; }
		}
		public void writeBytes(byte[] data) { for (byte b : data) other.in.add(b); }
	}

	End pc = new End(), handheld = new End();
	{ pc.other = handheld; handheld.other = pc; }

	@Test
	public void linkEndsAreReportedAsNotConnected() throws Exception {
		// the handheld's wakeup read, then a disconnect
		PADP padp = new PADP(new SLP(pc));
		padp.connect();
		SLP device = new SLP(handheld);
		device.connect();
		byte[] wakeup = new PADP_Packet(PADP_Packet.DATA, (byte) 0xC0, new byte[] {1, 0, 1, 1, 0, 0, 0, 0, 0, 0},
			(byte) 3, (byte) 3, (byte) 0xFF).packet2Bytes();
		device.writePacket(wakeup, (byte) 3, (byte) 3, (byte) 0xFF);
		assertEquals(1, padp.readPacket().data[0]);
		padp.disconnect();
		assertFalse(padp.isConnected());

		// a reader waiting on SLP when SLP drops the line
		SLP slp = new SLP(new End());
		slp.connect();
		CompletableFuture<Object> read = CompletableFuture.supplyAsync(() -> {
			try { return slp.readPacket(); } catch (NotConnectedException e) { return e; }
		});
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
		byte[] big = new byte[70000];
		big[69999] = 7;
		DLP_Packet request = new DLP_Packet(DLP_Packet.WRITE_RECORD, new byte[][] {big});
		assertArrayEquals(big, DLP_Packet.bytes2Packet(request.packet2Bytes()).readArgument(1));
		// a reply without arguments
		assertNull(DLP_Packet.bytes2Packet(new byte[] {(byte) 0x9A, 0, 0, 0}).readArgument(1));

		PADPFragmentSet empty = PADPFragmentSet.fragmentPacket(new byte[0], (byte) 3, (byte) 3, (byte) 1);
		assertEquals(1, empty.getSize());
		assertEquals((byte) 0xC0, empty.getPacket(0).flags);
		PADPFragmentSet two = PADPFragmentSet.fragmentPacket(new byte[1500], (byte) 3, (byte) 3, (byte) 1);
		int sent = 0;
		while (two.hasMoreFragments()) assertNotNull(two.getNextFragment(), "fragment " + sent++);
		assertEquals(2, sent);

		PADP padp = new PADP(new SLP(pc));
		padp.connect();
		assertThrows(PADP_PacketTooBigException.class, () -> padp.transmitPacket(big, (byte) 3, (byte) 3));
		padp.disconnect();
	}
}
