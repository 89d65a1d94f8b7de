/*
 * Declares a checked exception, created with or without a detail message.
 */
package com.ibm.manplato.Protocol;

public class SLP_QueueOverrunException extends Exception {
	public SLP_QueueOverrunException()
	{
		super();
	}
	/**
	 * The message goes to Exception, so getMessage returns it.
	 */
	public SLP_QueueOverrunException(String message)
	{
		super(message);
	}
}
