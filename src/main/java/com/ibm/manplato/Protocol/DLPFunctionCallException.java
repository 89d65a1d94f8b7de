package com.ibm.manplato.Protocol;

/**
 * A DLP call that failed: the handheld's DLP error code (0x12 = the user cancelled the sync), or
 * Integer.MAX_VALUE where a reply could not be parsed.
 */
public class DLPFunctionCallException extends Exception {
	private int errorCode;

	/**
	 * Builds the message from the code alone, for example code 5 gives "DLP error 5".
	 */
	public DLPFunctionCallException(int code) {
		this("DLP error " + code, code);
	}

	public DLPFunctionCallException(String s, int code) {
		super(s);
		errorCode = code;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
