package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Tools.UnsignedByte;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * DLP_Date class. The constructor takes a byte array in the format that the
 * palm sends the dates over DLP and converts it into a date object. If the
 * year is before 1900, then all fields are set to zero and the object is
 * treated as null.
 */
public class DLP_Date implements java.io.Serializable
{

    /**
     * char holds the year as an unsigned 16-bit value, the same width as the two year bytes on the
     * wire.
     */
    private char year;
    private byte month;
    private byte day;
    private byte hour;
    private byte minute;
    private byte second;

    /**
     * Creates a date set to the current time.
     */
    public DLP_Date(  )
    {
        GregorianCalendar today = new GregorianCalendar(  );
        today.setTime( new Date(  ) );

        year = (char)today.get( Calendar.YEAR );
        month = (byte)( today.get( Calendar.MONTH ) + 1 );
        day = (byte)( today.get( Calendar.DATE ) );
        
        hour = (byte)today.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY is already in the range 0 to 23, so this check never changes the value.
        if (hour == 24)
            hour = 0;

        minute = (byte)today.get( Calendar.MINUTE );
        second = (byte)today.get( Calendar.SECOND );
        return;
    }


    /**
     * Creates a new instance of DLP_Date by parsing a stream of 8 bytes. If the
     * year is before 1900 then the object is created as null.
     *
     * @param date byte array representing a DLP date
     *
     * @exception  InvalidDLPDateException not a valid date
     */
    public DLP_Date( byte [] date ) throws InvalidDLPDateException
    {
        if( date.length != 8 )
            throw new InvalidDLPDateException(
                "This is not a date array!" );

        // the year = 2 bytes unsigned as intValues
        year = (char)
            ( ( UnsignedByte.intValue( date[0] ) * 256 ) + UnsignedByte.intValue( date[1] ) );
        // Years before 1900 stand for "no date". All fields are zeroed, and the remaining bytes
        // are neither read nor checked.
        if ( year < 1900)
        {
            year = 0;
            month = 0;
            day = 0;
            hour = 0;
            minute = 0;
            second = 0;
            return;
        }

        // else parse the rest of the stuff
        month = date[2];
        day = date[3];
        hour = date[4];
        minute = date[5];
        second = date[6];

        // The day check allows up to 31 for every month. The weekday and DST bytes (7 and 8) are
        // ignored.
        if( (year < 1900 ) | ( month < 1) | ( month > 12) | (day < 1) |
                ( day > 31 ) | ( hour < 0 ) | ( hour >23 ) | (minute < 0 ) |
                ( minute > 59 ) | (second < 0 ) | ( second > 59 ) )
                throw new InvalidDLPDateException( "Invalid date array values detected!" );

    }

    /**
     * The counterpart to the DLP_Date(byte[]), takes in a calendar object and
     * sets itself to it.
     *
     * @param newDate
     *
     * @exception  InvalidDLPDateException Thrown if the calendar is NULL.
     */
    public DLP_Date( final Calendar newDate ) throws InvalidDLPDateException
    {
        if( newDate == null )
            throw new InvalidDLPDateException( "Calendar object is null." );

        year = (char)newDate.get( Calendar.YEAR );
        month = (byte)( newDate.get( Calendar.MONTH ) + 1 );
        day = (byte)newDate.get( Calendar.DATE );
        hour = (byte)newDate.get(Calendar.HOUR_OF_DAY);
        if (hour == 24)
            hour = 0;
        minute = (byte)newDate.get( Calendar.MINUTE );
        second = (byte)newDate.get( Calendar.SECOND );

        return;
    }


    /**
     * convertToByte converts the date to the appropriate type for the
     * lower level classes( i.e. a byte array ). The array therefore is 8 bytes
     * long, representing year-month-date-hour-minute-seconds-weekday-isdst. The
     * current values for weekday and isdst are both zero.
     *
     * @return An array with the appropriate values already set up.
     *
     * @exception  InvalidDLPDateException    declared for callers, not thrown here
     */
    public byte [] convertToBytes(  ) throws InvalidDLPDateException
    {
        byte [] byteArray = new byte [8]; // the array of bytes to be returned

        // create the array
        byteArray[0] = (byte)( year / 256 );
        // The year is written as two big-endian bytes, so 2004 becomes 0x07 0xD4.
        byteArray[1] = (byte)( year % 256 );
        byteArray[2] = month;
        byteArray[3] = day;
        byteArray[4] = hour;
        byteArray[5] = minute;
        byteArray[6] = second;
        // The final byte is always written as zero. The seventh field is also dropped when
        // parsing.
        byteArray[7] = 0;

        return byteArray;
    }

    /**
     * converts the stored date fields to a calendar object.
     *
     * @return  A calendar object with the values set as per the palm object
     *
     * @exception  InvalidDLPDateException   declared for callers, not thrown here
     */
    public Calendar convertToCalendar(  ) throws InvalidDLPDateException
    {
        GregorianCalendar calendar = new GregorianCalendar(  );
        // Calendar months start at 0 while DLP months start at 1. A zeroed date produces month -1
        // of year 0, which the lenient Calendar accepts.
        calendar.set( year, month-1, day, hour, minute, second );
        return calendar;
    }

    /**
     * Converts the object to the number of seconds since 1/1/1904. If the
     * conversion fails, the current time is used.
     *
     * @return the number of seconds since January 1, 1904
     */
    public int convertToSeconds(  )
    {
        try
        {
            Calendar curDate = convertToCalendar(  );

            Date realDate = curDate.getTime(  ); // get the date object back
            long dateMillis = realDate.getTime(  ); // milliseconds from the date portion

            // now we get the number of milliseconds from 1/1/1904
            GregorianCalendar epochCalendar = new GregorianCalendar( 1904, 1-1, 1, 0, 0, 0 );
            Date epochDate = epochCalendar.getTime(  );
            long epochMillis = epochDate.getTime(  );

            // recall that this is milliseconds, so that's where the /1000 comes into effect
            return (int)( ( dateMillis - epochMillis ) / 1000 );

        }
        catch( Exception e )
        {
            // we get now
            GregorianCalendar nowCalendar = new GregorianCalendar(  );
            Date nowDate = nowCalendar.getTime(  );
            long nowMillis = nowDate.getTime(  );

            // and get the number from 1904
            GregorianCalendar epochCalendar = new GregorianCalendar( 1904, 1-1, 1, 0, 0, 0 );
            Date epochDate = epochCalendar.getTime(  );
            long epochMillis = epochDate.getTime(  );

            // and return it in seconds
            return (int)( ( nowMillis - epochMillis ) / 1000 );
        }
    }

    /**
     * Converts the DLP date type thats 2 bytes into a Calendar object
     *
     * @param data The byte array representing the date to be converted
     * @param offset the offset to start from in the data parameter when converting
     *
     * @return the Calendar Object representing the date
     */
    public static Calendar dateType2Calendar(final byte []data, int offset)
    {
        char value = UnsignedByte.unsignedBytes2Char(data[offset],data[offset+1]);

        int year = 1904;
        int month = -1;
        int day = 0;

        // assign the year
        year = year + ((value & 0xFE00) / 512);
        month = month + ((value & 0x01E0) / 32);
        day = day + (((value & 0x001F)));

        // make date object for the return
        return new GregorianCalendar(year, month, day);
    }

    /**
     * converts a Calendar object's date to the DLP file's date format
     * 
     * @param calendar 	calendar object representing the date
     * @return the number used by pdb files to represent the date portion of the calendar object
     */
    public static char calendar2DateType(final Calendar calendar)
    {
        char result = 0;
        int temp = 0;

        // This is the inverse of dateType2Calendar. A year before 1904 or after 2031 does not fit
        // in the 7 bits and spills over into other fields.
        temp = (calendar.get(Calendar.YEAR) - 1904);
        result = (char)(result + temp*512);

        temp = (calendar.get(Calendar.MONTH) + 1);
        result = (char)(result + temp*32);

        temp = calendar.get(Calendar.DATE);
        result = (char)(result + temp);
        
        return result;
    }
    
    /**
     * converts seconds from 1904 to a Calendar
     * 
     * @param sec seconds from 1904, treated as unsigned
     * @return object representing that time in Calendar format.
     */
    static Calendar seconds2Calendar(int sec)
    {
        // we get 1/1/1904
        GregorianCalendar initialCalendar = new GregorianCalendar( 1904, 1-1, 1, 0, 0, 0 );
        GregorianCalendar finishCalendar = new GregorianCalendar(  );
        Date dateToFix = new Date(  );
        
        // take signed ints into account, then convert
        // to milliseconds by multiplying by 1000
        long lseconds = sec;        
        // The int is read as unsigned 32-bit, so -1 becomes 4294967295 seconds.
        if( lseconds < 0 )
            lseconds = 0x100000000L + lseconds;

        lseconds *= 1000;

        // then add it to the 1904 count
        final Date initialDate = initialCalendar.getTime();
        lseconds = lseconds + initialDate.getTime();
        dateToFix.setTime(lseconds);

        finishCalendar.setTime( dateToFix );

        return finishCalendar;
    }

    /**
     * returns a string based on the date
     * 
     * @return Calendar time converted toString()
     */
    public String toString()
    {
        // A year of 0 is the zeroed "null" date built from a wire year before 1900.
        if( year != 0 )
        {

            try
            {
                final Calendar calendar = convertToCalendar(  );

                return calendar.getTime(  ).toString(  );
            }
            catch( InvalidDLPDateException e )
            {
                return "error";
            }
        }

        return "null";
    }
}
