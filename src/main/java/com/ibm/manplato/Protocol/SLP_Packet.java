package com.ibm.manplato.Protocol;

import com.ibm.manplato.Tools.UnsignedByte;

import java.io.Serializable;

public class SLP_Packet implements Serializable {

	// Byte values for different packet types
	public static final byte SYSTEM_PACKET =  0;
	public static final byte CMP_PACKET 	=  1;
	public static final byte PAD_PACKET 	=  2;
	public static final byte TEST_PACKET 	=  3;

	// Preamble that should be used with all SLP packets
	public static final byte[] PREAMBLE = {(byte)0xBE, (byte)0xEF, (byte)0xED};

	// Packet characteristics
	public byte destinationSocket;
	public byte sourceSocket;
	public byte packetType;
	public char bodySize;
	public byte transactionID;
	public byte checksum;
	public byte[] data;
	public char CRC;

// ***************************************************************************

	/**
	 * CRC 16
	 *
	 * A calculated CRC16 value for this packet.
	 *
	 * @throws Nothing
	 * @return A character representing the 2-byte CRC-16 for the packet
	 */
	char calcCRC()
	{
		// The CRC covers the serialized packet without its own two CRC bytes, so header fields and
		// checksum must be set before calling this.
		byte[] packet = packet2Bytes(false); // Does not include the CRC
		int crc = 0;
		int tmp = packet.length;

		// Runs once per byte; an empty byte array would leave the CRC at zero, but the ten header
		// bytes are always present.
		for(int i=0;--tmp>=0;) {
		   // Each byte is shifted into the high half of the 16-bit register; sign extension of
		   // negative bytes only touches bits above 16, which the final mask drops.
		   crc ^= packet[i++] << 8;

		   for(int j=0; j<8; j++) {
		      if((crc & 0x8000)!=0) {
		         // Polynomial 0x1021 with initial value zero, most significant bit first, one
		         // shift per bit.
		         crc = (crc << 1) ^ 0x1021;
		      }
		      else {
		         crc = crc << 1;
		      }
		   }
		}
		// The int accumulates bits above 16 as it shifts; masking keeps only the 16-bit result.
		return ((char)(crc & 0xffff));
	}

// ***************************************************************************

	/**
	 * Header Checksum
	 *
	 * A calculated checksum for the header of this packet.  The value does not
	 * include the data.  It does include the preamble, the packet header
	 * fields and the body size.  The actual checksum is the modulo 256 of the
	 * summed bytes.
	 *
	 * @throws Nothing
	 * @return A byte representing the checksum value for the packet header
	 */
	byte calcHeaderChecksum()
	{
		int result = 0;

		for (int i = 0; i < 3; i++) {
			result += UnsignedByte.intValue(PREAMBLE[i]);
		}

		result += UnsignedByte.intValue(destinationSocket) +
			  UnsignedByte.intValue(sourceSocket) +
			  UnsignedByte.intValue(packetType) +
			  UnsignedByte.intValue(transactionID);

		// Body size is split big-endian, high byte first, matching the order written by
		// packet2Bytes; for example 300 gives 1 and 44.
		byte bodySizeByte1 = (byte)(bodySize / 256);
		byte bodySizeByte2 = (byte)(bodySize % 256);

		result += UnsignedByte.intValue(bodySizeByte1) + UnsignedByte.intValue(bodySizeByte2);

		// The sum is non-negative, so % 256 yields 0..255; the byte cast then wraps values above
		// 127 to negative, matching the signed checksum field.
		return ((byte)(result % 256));
	}

// ***************************************************************************

	/**
	 * Check CRC
	 *
	 * Calculates the CRC16 and compares it to the one stored in the packet
	 *
	 * @throws Nothing
	 * @return Returns a boolean value based on if the CRC16 generated value is
	 * equal to the value stored in the packet
	 * @see SLP_Packet#calcCRC()
	 */
	boolean checkCRC()
	{
		return (calcCRC() == CRC);
	}

// ***************************************************************************

	/**
	 * Check Header Checksum
	 *
	 * Calculates the checksum in this object and compares it to the one in the
	 * packet
	 *
	 * @throws Nothing
	 * @return Returns a boolean value based on if the checksum generated is the
	 * same as the value stored in the packet.
	 * @see SLP_Packet#calcHeaderChecksum()
	 */
	boolean checkHeaderChecksum() 
	{
		// Compares signed bytes on both sides, so the stored checksum must come from the same byte
		// cast.
		return (checksum == calcHeaderChecksum());
	}

// ***************************************************************************

	/**
	 * Get Generic SLP Packet
	 *
	 * Extracts the data from a complete SLP packet, including the generic SLP
	 * packet data
	 *
	 * @throws Nothing
	 * @return A generic data packet containing an array of the relavent fields
	 * for generic SLP packets.
	 */
	GenericPacket getGenericPacket()
	{
		return (new GenericPacket(data, sourceSocket, destinationSocket, transactionID));
	}

// ***************************************************************************

	/**
	 * packet2Bytes
	 *
	 * Packages up all the pieces of the packet into a single set of bytes.
	 *
	 * @param includeCRC - A boolean value that allows the CRC bytes
	 * to be appended to the byte stream.
	 * @throws Nothing
	 * @return Returns an array of bytes that form this packet. 
	 */
	byte[] packet2Bytes(boolean includeCRC)
	{
		// Ten header bytes: three preamble, two sockets, type, two size bytes, transaction ID and
		// checksum; the CRC adds two more. data must not be null.
		int totalSize = 0;
		if (includeCRC)
			totalSize = data.length + 12;
		else
			totalSize = data.length + 10;

		byte[] packet = new byte[totalSize];

		int counter;
		for (counter = 0; counter < 3; counter++)
			packet[counter] = PREAMBLE[counter];

		packet[counter++] = destinationSocket;
		packet[counter++] = sourceSocket;
		packet[counter++] = packetType;
		packet[counter++] = (byte)(bodySize / 256);
		packet[counter++] = (byte)(bodySize & 0xFF);
		packet[counter++] = transactionID;
		// The checksum is written as stored, not recalculated, so callers must set it first.
		packet[counter++] = checksum;

		System.arraycopy(data, 0, packet, counter, data.length);
		counter += data.length;

		if (includeCRC) {
			// CRC is written high byte first, like the body size.
			packet[counter++] = (byte)(CRC / 256);
			packet[counter++] = (byte)(CRC % 256);
		}

		return packet;
	}

// ***************************************************************************

	/**
	 * toString
	 *
	 * Formats the data in this packet for printing.
	 *
	 * @throws Nothing
	 * @return Returns a string with a formatted listing of the packet data
	 */
	public String toString() {
		StringBuffer result = new StringBuffer("");

		result.append("SLP Packet - Begin: ----------------------------\n");

		result.append("  SLP-PREAMBLE\n");
		result.append("  Destination Socket: " + destinationSocket);
		result.append("\n  Source Socket:      " + sourceSocket);

		// The long switch below checks the packet type, and converts from byte
		// value to a descriptive string

		result.append("\n  Packet Type:        ");

		switch (packetType)
		{
			case SYSTEM_PACKET:
				result.append("System Packet");
				break;
			case PAD_PACKET:
				result.append("PAD Packet");
				break;
			case CMP_PACKET:
				result.append("CMP Packet (Depricated!!!)");
				break;
			case TEST_PACKET:
				result.append("Test Packet");
				break;

			default:
				result.append("Error -- unknown packet type " + packetType);
		}

		result.append("\n  Body Size:          " + (int)bodySize);
		result.append("\n  Transaction ID:     " + UnsignedByte.intValue(transactionID));
		result.append("\n  Checksum:           " + UnsignedByte.intValue(checksum));
		result.append("\n  CRC Value:          " + (int)CRC);
		result.append("\n  Data: \n    ");

		// Counts from 1 so that a line break follows every eighth byte.
		for (int i = 1; i <= data.length; i++) {
			result.append(UnsignedByte.toString(data[i-1]) + "  ");
			if ((i % 8) == 0)
				result.append("\n    ");
		}
		result.append("\n");

		result.append("SLP Packet - End:   ----------------------------\n\n");

		return result.toString();
	}
}
