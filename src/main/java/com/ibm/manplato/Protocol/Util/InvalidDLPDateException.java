package com.ibm.manplato.Protocol.Util;

/**
 * Indicates that an object was improperly created because the date values that
 * were present were invalid. Examples include negative time values, or
 * out-of-range data ( like month 19 ).
 */
public class InvalidDLPDateException extends Exception
{

    /**
     * Default constructor, just call the super constructor( ala calling
     * Exception's constructor )
     */
    public InvalidDLPDateException(  )
    {
        // The date constructors throw this for a wrong array length, a null Calendar or fields out
        // of range.
        super(  );
    }


    /**
     * Creates an InvalidDLPDateException with a specified error message.
     *
     * @param msg the string describing the exception
     */
    public InvalidDLPDateException( final String msg )
    {
        super( msg );
    }
}
