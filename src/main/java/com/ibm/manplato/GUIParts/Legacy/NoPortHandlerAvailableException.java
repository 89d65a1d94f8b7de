/*
 * Checked exception with no extra state; both constructors just call Exception's.
 */
package com.ibm.manplato.GUIParts.Legacy;

public class NoPortHandlerAvailableException extends Exception
{
	public NoPortHandlerAvailableException()
	{
		super();
	}

	public NoPortHandlerAvailableException( String message )
	{
		super( message );
	}
}
