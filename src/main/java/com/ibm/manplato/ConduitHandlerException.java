/*
 * Checked exception that wraps a protocol-level DLPFunctionCallException and hands it back through
 * getDlpException. The wrapped exception may be null, since neither constructor checks it.
 */
package com.ibm.manplato;

import com.ibm.manplato.Protocol.DLPFunctionCallException;

public class ConduitHandlerException extends Exception {

	private DLPFunctionCallException dlpException = null;

	/**
	 * Leaves the detail message null and keeps only the wrapped exception.
	 */
	public ConduitHandlerException(DLPFunctionCallException ex) {

		super();
		dlpException = ex;
	}

	public ConduitHandlerException(java.lang.String s, DLPFunctionCallException ex) {

		super(s);
		dlpException = ex;
	}

	public DLPFunctionCallException getDlpException() {
		return dlpException;
	}

	private void setDlpException(DLPFunctionCallException newValue) {
		dlpException = newValue;
	}

}
