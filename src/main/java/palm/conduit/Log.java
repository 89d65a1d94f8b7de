package palm.conduit;

import com.ibm.manplato.ConduitHandler;

import java.util.GregorianCalendar;

/**
 * 
 *         Logs to the Conduit-Console
 *  
 *  <p> This class provides methods used by the conduit handler to output information to 
 *  	the conduit console
 *         
 */
public class Log
{
    // no error
    public static final int NO_ERROR = 0;
    // invalid stream of synchronization data from the device
    public static final int BAD_STREAM = 1;
    // file deletion failed (temporary files while syncrhonization)
    public static final int DELETE_FILE_FAILED = 2;
    // file moving failed (temporary files while syncrhonization)
    public static final int MOVE_FILE_FAILED = 3;
    // only a text is available - the text is not given by a sync code
    public static final int TEXT = -1;
    // the record has been modified on the device and in the desktop application
    public static final int DOUBLE_MODIFY = 0;
    // the record has been modified on the device and archived in the desktop application
    public static final int DOUBLE_MODIFY_ARCHIVE = 1;
    // record in the desktop application has been deleted, but it has been modified on the device
    public static final int REVERSE_DELETE = 2;
    // unable to store category when it is synched from the device
    public static final int TOO_MANY_CATEGORIES = 3;
    // unknown category (the category in the desktop data was deleted on the device)
    public static final int CATEGORY_DELETED = 4;
    // date changed back to a date before the start of the conduit
    public static final int DATE_CHANGED = 5;
    // the category label on the device is different from both on the desktops
    public static final int CUSTOM_LABEL = 6;
    // error while changing the category as desired
    public static final int CHANGE_CAT_FAILED = 7;
    // reading a remote record (from the device) failed
    public static final int REMOTE_READ_FAILED = 8;
    // adding a remote record (to the device) failed
    public static final int REMOTE_ADD_FAILED = 9;
    // purging the device data failed
    public static final int REMOTE_PURGE_FAILED = 10;
    // modifying (delete/archive/unarchive) a record on the device failed
    public static final int REMOTE_CHANGE_FAILED = 11;
    // deleting a record from the device failed
    public static final int REMOTE_DELETE_FAILED = 12;
    // failure while adding a record to the desktop database
    public static final int LOCAL_ADD_FAILED = 13;
    // actual record count from the device does not match the expected record count
    public static final int REC_COUNT_MISMATCH = 14;
    // failure while performing a record id mapping
    public static final int X_MAP_FAILED = 15;
    // failed for archiving a record
    public static final int ARCHIVE_FAILED = 16;
    // saving the local database set to the file system failed after the HotSync operation
    public static final int LOCAL_SAVE_FAILED = 17;
    // failed while reseting dirty flags
    public static final int RESET_FLAGS_FAILED = 18;
    // synchronization started
    public static final int SYNC_STARTED = 19;
    // synchronization has finished
    public static final int SYNC_FINISHED = 20;
    // synchronization has been aborted abnormally
    public static final int SYNC_ABORTED = 21;
    // a warning happened
    public static final int SYNC_WARNING = 22;
    
    // the conduit handler receiving the log output
    private static ConduitHandler conduitHandler = null;

    public static void abortSync()
    {
        AddEntry("", SYNC_ABORTED, false);
    }

	/**
	 * The result code is appended as a plain number after the text; it always returns NO_ERROR,
	 * whatever the code.
	 */
	public static int AddEntry(String entry, int act, boolean bTimeStamp) 
	{
	    StringBuffer buf = new StringBuffer();
	    
	    // The timestamp is prepended with no separator before the entry text.
	    if(bTimeStamp) buf.append(new GregorianCalendar().getTime().toString());
	    
	    buf.append(entry);
	    buf.append("\n  --> Result = " + act);
	    
		// The conduit handler must be set through setConduitHandler before logging, since this
		// call is made on it directly.
		conduitHandler.postToLog(buf.toString());
		return NO_ERROR; 
	}

	public static void CloseLog() 
	{ 
	}

	public static void endSync()
    {
        AddEntry("", SYNC_FINISHED, false);
    }

	/**
	 * Sends String text to the error output stream (System.err)
	 * 
	 * @param text
	 * 		the text to be written
	 */
	public static void err( String text)
	{
	    System.err.println(text);
	}

	/**
	 * Returns a <code>String</code> containing HEX-Code representation of the 
	 * array of bytes provided.
	 * 
	 * @param bytes 
	 * 		the array of bytes to be represented as hex string
	 * @return the <code>String</code> containing representing the given byte array
	 */
	 public static String formatBytes(byte[] bytes) 
	 {
		 String sBytes = "";
		 int count = bytes.length;

		 // The outer loop starts a new line after every 16 bytes; the final line also ends with a
		 // newline, and an empty array gives an empty string.
		 for (int i = 0; i<count;) 
		 {
			 for (int j = 16; j > 0 && i<count; j--) 
			 {
				 // Masking with 0xff turns signed bytes into 0 to 255, so for example byte -1
				 // prints as ff.
				 int value = bytes[i] & 0xff;
				 // Values below 0x10 get a leading zero so every byte prints as two digits, for
				 // example 5 becomes 05.
				 if (value < 0x10)			sBytes += '0';
				 sBytes += Integer.toHexString(value);
				 sBytes += " ";
				 i++;
			 }
			 sBytes += "\n";
		 }
		 return sBytes;
	 }
	 
	private static ConduitHandler getConduitHandler()
    {
        return conduitHandler;
    }
    
	public static String GetWorkFileName() 
	{ 
		return "null";
	}
	
	public static int Init() 
	{ 
		return 0;
	}

	/**
	 * Sends String text to the log of the conduit handler
	 * 
	 * @param text
	 * 		the text to be written
	 */
	public static void out( String text)
	{
	    // Unlike err, this output goes to the conduit handler, so it requires the handler to be
	    // set.
	    conduitHandler.postToLog(text);
	}
	
	public static int SaveLog(String s) 	 
	{ 
		return 0; 
	}

    /**
     * The handler is held in a static field, so all log calls in the process share the last one
     * set.
     */
    public static void setConduitHandler(ConduitHandler newValue)
    {
        conduitHandler = newValue;
    }

	public static void startSync()
    {
        AddEntry("", SYNC_STARTED, false);
    }
	
	public static int UnInit() 	 
	{ 
		return 0; 
	}

}
