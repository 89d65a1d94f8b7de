package com.ibm.manplato.Transport;

import java.io.IOException;

/**
 * A modem on a serial port as the transport under SLP: it is initialised when opened, answers
 * the incoming call by itself (auto-answer in the initialisation string) and then carries the
 * sync stream.
 */
public class ModemTransport extends CommAPITransport {

	private String initString;
	private boolean carrier = false;

	public ModemTransport(String portName, int speed, String initString) {
		super(portName, speed);
		this.initString = initString;
	}

	/**
	 * Opens the port and sends the initialisation string; the modem must answer OK.
	 */
	public void open() throws Exception {
		super.open();
		// Every open waits again for a fresh CONNECT.
		carrier = false;
		writeBytes((initString + "\r").getBytes());
		// The modem has 5 seconds to answer OK. On timeout or a closed port the port is closed
		// before the exception.
		long end = System.currentTimeMillis() + 5000;
		StringBuffer answer = new StringBuffer();
		// Everything received, echo included, is collected; "OK" anywhere in it ends the wait.
		while (answer.indexOf("OK") < 0) {
			if (System.currentTimeMillis() > end || !port.isOpen()) {
				super.close();
				throw new IOException("The modem on " + portName + " does not answer.");
			}
			byte[] b = new byte[1];
			if (port.readBytes(b, 1) == 1) answer.append((char) b[0]);
		}
	}

	/**
	 * Until the modem reports the connection (CONNECT), what it says is skipped.
	 */
	public byte readByte() {
		StringBuffer line = new StringBuffer();
		// A line is checked on CR or LF, and one that starts with CONNECT sets carrier. Once set,
		// carrier stays true until the next open.
		while (!carrier && port.isOpen()) {
			char c = (char) super.readByte();
			if (c == '\r' || c == '\n') {
				carrier = line.toString().startsWith("CONNECT");
				line.setLength(0);
			} else {
				line.append(c);
			}
		}
		// The first byte returned is the one after the CONNECT line ending.
		return super.readByte();
	}
}
