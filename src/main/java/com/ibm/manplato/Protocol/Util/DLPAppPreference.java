package com.ibm.manplato.Protocol.Util;

import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Tools.UnsignedByte;

/**
 * DLPAppPreference
 *
 * An encapsulation of the app_pref struct.
 */
public class DLPAppPreference 
{
	private char version;
	private char actualSize;
	protected byte[] preference;

	/**
	 * Special constant values
	 */
	public static final char READ_ACTUAL_SIZE = 0xFFFF;
	// flag indicating that the actual size of the record should
	// be read using ReadAppPreference

	public static final byte REQUEST_BACKUP_PREF = (byte)0x80;
	// If the 0x80 bit is set in a preference's ID, this means that
	// we're only interested in reading or writing the backup preferences

	/**
	 * Constructors
	 */
	public DLPAppPreference() {}

	/**
	 * DLPAppPreference
	 *
	 * This constructor creates a new DLP app preference based on an
	 * array of bytes.  The array should have the fields in the order
	 * specified in the app_pref struct.
	 *
	 * @param prefBytes   an array of bytes obtained from a ReadAppPreferences
	 * or WriteAppPreferences call.
	 * @throws DLPFunctionCallException
	 */
	public DLPAppPreference(byte[] prefBytes) throws DLPFunctionCallException {
		// Layout is three big-endian 16-bit fields, version, actual size and buffer length,
		// followed by the preference bytes from offset 6.
		int pos = 0;
		try {
			setVersion(UnsignedByte.unsignedBytes2Char(prefBytes[pos++], prefBytes[pos++]));
			setActualSize(UnsignedByte.unsignedBytes2Char(prefBytes[pos++], prefBytes[pos++]));
			// The array is sized from the length field, but the copy below uses the bytes
			// remaining; if more bytes remain than the length allows, arraycopy throws and the
			// catch rethrows it.
			preference = new byte[UnsignedByte.unsignedBytes2Char(prefBytes[pos++], prefBytes[pos++])];
			System.arraycopy(prefBytes, pos, preference, 0, prefBytes.length - pos);
		} catch (Throwable t) {
			// Any failure, including too short input or null, becomes a DLPFunctionCallException.
			throw new DLPFunctionCallException("*** Unable to parse Preference: " + 
				t.toString(), Integer.MAX_VALUE);
		}
	}

	/**
	 * get methods
	 */

	/**
	 * getActualSize
	 * 
	 * Returns the actual size of the app preference record.
	 * 
	 * @return char Returns the actual size of the app preference record.
	 */
	public char getActualSize() {
		return(actualSize);
	}

	/**
	 * getPreference
	 *
	 * Returns the app preference record.
	 *
	 * @return  byte[] The app preference record.
	 */
	public byte[] getPreference() {
		return(preference);
	}

	/**
	 * getVersion
	 *
	 * Returns the version of the app preferences.
	 *
	 * @return  char The app preferences version.
	 */
	public char getVersion() {
		return(version);
	}

	/**
	 * set methods
	 */

	/**
	 * setActualSize
	 *
	 * Sets the actual size of the record
	 *
	 * @param actualSize The actual size of the app preference record.
	 * @return None.
	 */
	public void setActualSize(char actualSize) {
		this.actualSize = actualSize;
	}

	/**
	 * setPreference
	 *
	 * Sets the app preference record.
	 *
	 * @param appPreference The app preference record.
	 * @return None.
	 */
	public void setPreference(byte[] appPreference) {
		this.preference = appPreference;
	}

	/**
	 * setVersion
	 *
	 * Sets the app preference version.
	 *
	 * @param version The app preference version.
	 * @return None.
	 */
	public void setVersion(char version) {
		this.version = version;
	}
}
