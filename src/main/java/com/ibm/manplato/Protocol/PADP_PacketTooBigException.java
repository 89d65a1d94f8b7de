/*
 * Checked exception thrown when data to fragment exceeds 65535 bytes.
 */
package com.ibm.manplato.Protocol;

public class PADP_PacketTooBigException extends Exception
{
	public PADP_PacketTooBigException()
	{
		super();
	}
	
	public PADP_PacketTooBigException(String s)
	{
		super(s);
	}
}
