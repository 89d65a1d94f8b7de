/*
 * Splits an outgoing byte array into PADP data fragments of at most 1024 bytes and, on the
 * receiving side, collects fragments and joins them back into one GenericPacket. fragmentPacket
 * fills a set through addFragment, and a sender then walks it with hasMoreFragments and
 * getNextFragment, which share the fragmentPtr cursor. Only the first fragment's size field holds
 * the total length, and rebuildPacket sizes its buffer from it, so fragments must be stored in
 * order with the first at index 0.
 */
package com.ibm.manplato.Protocol;

import java.io.Serializable;

public class PADPFragmentSet implements Serializable
{
	private PADP_Packet packets[] = null;
	/**
	 * Cursor used by getNextFragment and hasMoreFragments; it only moves forward.
	 */
	private int fragmentPtr = 0;
	/**
	 * Number of filled slots in packets; addFragment appends at this index.
	 */
	private int size = 0;
	/**
	 * Running total of data bytes added through addFragment; fragments without data add nothing.
	 */
	private int bytesReceived = 0;

	PADPFragmentSet()
	{
		// Room for 64 fragments, which is exactly what the largest allowed message needs: 65535
		// bytes is 63 full 1024-byte pieces plus 1023 bytes.
		packets = new PADP_Packet[32 * 2];
	}

	PADPFragmentSet(PADP_Packet fragments[])
	{
		// Uses the given array itself as storage and counts every slot as filled, so a later
		// addFragment finds the set full.
		packets = fragments;
		size = fragments.length;
	}

	void addFragment(PADP_Packet fragment)
	{
		// Once the array is full, further fragments are dropped without notice.
		if (size >= packets.length) return;
		packets[size++] = fragment;
		if (fragment.data != null)
			bytesReceived += fragment.data.length;
	}

	int bytesReceived()
	{
		return bytesReceived;
	}

	static PADPFragmentSet fragmentPacket(byte data[], byte sourceSocket, byte destSocket, byte transactionID) throws PADP_PacketTooBigException
	{
		// The 65535 limit keeps the total length representable in the 16-bit packetSize field of
		// the first fragment.
		if (data.length > 65535)
		{
			throw new PADP_PacketTooBigException("[PADP] > Packet for transmission over 64k in length.");
		} else
		{
			PADPFragmentSet fragmentSet = new PADPFragmentSet();

			boolean firstPacketSent = false;
			int pos = 0;
			int bytesLeft = data.length;
			// A do-while, so empty input still yields one zero-length fragment. Example: 2500
			// bytes give fragments of 1024, 1024 and 452 bytes at offsets 0, 1024 and 2048.
			do
			{
				PADP_Packet fragment = new PADP_Packet();
				int bytesToSend;
				if (bytesLeft >= 1024) bytesToSend = 1024;
				else bytesToSend = bytesLeft;
				fragment.data = new byte[bytesToSend];
				// data.length - bytesLeft is the same offset as pos.
				System.arraycopy(data, data.length - bytesLeft ,fragment.data, 0, bytesToSend);
				bytesLeft -= fragment.data.length;
				fragment.packetType = PADP_Packet.DATA;
				// Non-first fragments carry their offset in the size field
				fragment.packetSize = (char) pos;
				fragment.sourceSocket = sourceSocket;
				fragment.destinationSocket = destSocket;
				fragment.transactionID = transactionID;
				fragmentSet.addFragment(fragment);
				pos += bytesToSend;
			} while (bytesLeft > 0);

			// A one-fragment message gets both flags. In the 2500-byte example the first
			// fragment's size field changes from offset 0 to 2500.
			fragmentSet.getPacket(0).flags |= PADP_Packet.FIRST_FRAGMENT;
			// The first fragment carries the total length instead
			fragmentSet.getPacket(0).packetSize = (char) data.length;
			fragmentSet.getPacket(fragmentSet.getSize() - 1).flags |= PADP_Packet.LAST_FRAGMENT;
		
			return fragmentSet;
		}
	}

	PADP_Packet getCurrentFragment()
	{
		if (fragmentPtr < packets.length)
			return packets[fragmentPtr];
		else
			return null;
	}

	PADP_Packet getNextFragment()
	{
		if (fragmentPtr < size) return packets[fragmentPtr++];
		else return null;
	}

	PADP_Packet getPacket(int packetNum)
	{
		return packets[packetNum];
	}

	int getSize()
	{
		return size;
	}

	boolean hasMoreFragments()
	{
		return fragmentPtr < size;
	}

	GenericPacket rebuildPacket()
	{
		// Start with the assumption that the size of the PADPPacket byte array is correct.
		int off = 0;
		// The buffer length comes from the first fragment's size field, which holds the whole
		// message length when fragmentPacket built the set.
		byte newData[] = new byte[packets[0].packetSize];

		for (int i = 0; i < size; i++)
		{
			if (packets[i] == null || packets[i].data == null) continue;
			// Clipping to the space left keeps extra or oversized fragments from writing past the
			// buffer, and the loop stops once the buffer is full.
			int len = Math.min(packets[i].data.length, newData.length - off);
			if (len <= 0) break;
			System.arraycopy(packets[i].data, 0, newData, off, len);
			off += len;				
		}
	
		return new GenericPacket(newData, packets[0].sourceSocket, packets[0].destinationSocket);
	}

	void setSize(int size)
	{
		this.size = size;
	}
}
