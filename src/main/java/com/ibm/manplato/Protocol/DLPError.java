/*
 * Exception carrying the DLP reply packet that reported an error; its error code is read from that
 * packet and added to its string form.
 */
package com.ibm.manplato.Protocol;

public class DLPError extends Exception {
	private DLP_Packet pkt = null;

	DLPError(DLP_Packet dp) {
		super();
		pkt = dp;
	}

	DLPError(String s, DLP_Packet dp) {
		super(s);
		pkt = dp;
	}

	int getErrorCode() {
		return pkt.getErrorCode();
	}

	DLP_Packet getResponsePacket() {
		return pkt;
	}

	public String toString() {
		return new String(
			"Message: \""
				+ super.toString()
				+ "\", ErrorCode: "
				+ getErrorCode());
	}
}
