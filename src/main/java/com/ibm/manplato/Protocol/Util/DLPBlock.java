package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.DLPFunctionCallException;

import java.io.Serializable;

/**
 * An encapsulation of the block struct of the DLP specification.
 */
public class DLPBlock implements Serializable {

	protected int blockSize;
	protected byte data[];

	/**
	 * Constructors
	 */

	/**
	 * DLPBlock
	 *
	 * Creates a new DLP block
	 */
	public DLPBlock()
	{
		// Zero means no block size has been given; data stays null.
		blockSize = 0;
	}

	/**
	 * DLPBlock
	 *
	 * This constructor creates a new DLP block based on an array of bytes.
	 * The block size is left at zero.
	 *
	 * @param data   an array of bytes holding the block.
	 */
	public DLPBlock(byte[] data) throws DLPFunctionCallException
	{
		blockSize = 0;
		setData(data);
	}

	/**
	 * DLPBlock
	 *
	 * This constructor creates a new DLP block based on its two fields.
	 *
	 * @param blockSize is the size of the block.
	 * @param data is the block.
	 */
	public DLPBlock(int blockSize, byte[] data) 
	{
		// The size is stored as given and is not checked against data.length.
		setBlockSize(blockSize);
		setData(data);
	}

	/**
	 * Private Methods
	 */

	/**
	 * generateData
	 *
	 */
	private void generateData() 
	{

	}

	/**
	 * get methods
	 */

	/**
	 * getBlockSize
	 *
	 * Returns the size of the block.
	 *
	 * @return  int   Returns the size of the block.
	 */
	public int getBlockSize() {
		return blockSize;
	}

	/**
	 * getData
	 *
	 * Returns the block.
	 *
	 * @return  byte[]
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * parseFields
	 *
	 */
	private void parseFields() {

	}

	/**
	 * set methods
	 */
	
	/**
	 * setBlockSize
	 *
	 * Sets the block size.
	 *
	 * @param blockSize  size of the block.
	 * @return None.
	 */
	private void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	/**
	 * setData
	 *
	 * Sets the block data.
	 *
	 * @param data An array of bytes.
	 * @return None.
	 */
	private void setData(byte[] data) {
		this.data = data;	
	}


}
