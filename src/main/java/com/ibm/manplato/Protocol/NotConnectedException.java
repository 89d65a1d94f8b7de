/*
 * Checked exception that PADP's read and transmit methods throw when their connection state shows
 * no link.
 */
package com.ibm.manplato.Protocol;

public class NotConnectedException extends Exception
{
    public NotConnectedException()
    {
	super();
    }

    /**
     * The message becomes the detail text that getMessage() returns.
     */
    public NotConnectedException(String s)
    {
	super(s);
    }
}
