package com.ibm.manplato.Protocol.Util;

/**
 * This indicates that a Database could not be read or saved because of an
 * invalid format.
 */
public class DatabaseFormatException extends Exception
{

    /**
     * Empty constructor for exception
     */
    public DatabaseFormatException(  )
    {
        // Thrown when a database image cannot be read or written because its layout is not valid.
        super(  );
    }

    /**
     * Constructor with msg
     * 
     * @param msg the String that is associated with this exception
     */
    public DatabaseFormatException( final String msg )
    {
        super( msg );
    }
}
