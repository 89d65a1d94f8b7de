package com.ibm.manplato.Transport;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;

/**
 * A serial port (a cradle) as the transport under SLP.
 */
public class CommAPITransport implements SLPTransportInterface {

	protected String portName;
	protected int speed;
	protected SerialPort port = null;
	/**
	 * One buffer is shared by every readByte call on this transport.
	 */
	private byte[] oneByte = new byte[1];

	public CommAPITransport(String portName, int speed) {
		this.portName = portName;
		this.speed = speed;
	}

	/**
	 * The serial ports of this machine, by their system path.
	 */
	public static String[] getPortNames() {
		SerialPort[] ports = SerialPort.getCommPorts();
		String[] names = new String[ports.length];
		for (int i = 0; i < ports.length; i++)
			names[i] = ports[i].getSystemPortPath();
		return names;
	}

	public void open() throws Exception {
		port = SerialPort.getCommPort(portName);
		// Frames are 8 data bits, one stop bit, no parity, at the speed given to the constructor.
		port.setComPortParameters(speed, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		// Reads wait at most this long, so that a closed port is noticed.
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 200, 0);
		// On failure the port field is still set, so close still calls closePort on it.
		if (!port.openPort())
			throw new IOException("Unable to open serial port " + portName);
	}

	public void close() throws Exception {
		if (port != null) port.closePort();
	}

	public byte readByte() {
		// Each 200 ms timeout just loops again while the port is open. Before open or after close
		// this returns 0, which is indistinguishable from a received zero byte.
		while (port != null && port.isOpen()) {
			if (port.readBytes(oneByte, 1) == 1) return oneByte[0];
		}
		return 0;
	}

	public void writeBytes(byte[] data) {
		// Only valid after open, since port is null until then.
		port.writeBytes(data, data.length);
	}
}
