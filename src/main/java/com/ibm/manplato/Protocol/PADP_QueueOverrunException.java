/*
 * Checked exception for PADP queue overruns, with an optional message.
 */
package com.ibm.manplato.Protocol;

public class PADP_QueueOverrunException extends Exception
{
	public PADP_QueueOverrunException()
	{
		super();
	}
	
	public PADP_QueueOverrunException(String s)
	{
		super(s);
	}
}
