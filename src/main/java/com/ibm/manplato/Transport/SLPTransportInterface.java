package com.ibm.manplato.Transport;

/**
 * The byte stream under SLP: a serial port, a modem line, or anything else that carries bytes
 * to and from the handheld.
 */
public interface SLPTransportInterface {

	/**
	 * Called before any read or write; the serial transport has no port until then.
	 */
	public void open() throws Exception;

	public void close() throws Exception;

	/**
	 * Blocks until a byte arrives; once the transport is closed it returns at once.
	 */
	public byte readByte();

	public void writeBytes(byte[] data);
}
