/*
 * Holds the English name, description and credit strings for the text-dump conduit, which
 * ListResourceBundle returns on lookup.
 */
package com.ibm.manplato.Resources.Conduit;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class TextDump extends ListResourceBundle implements Serializable {
	static final Object[][] contents = new Object[][]
	{

	{"conduit.name", "Text Dump"},
	{"conduit.description", "This conduit will dump all standard databases to a text file during synchronization."},
	{"conduit.developer.name", "Sam SAMPLE"},
	{"conduit.developer.email", "sam.sample@mail.example"},
	{"conduit.copyright", "(C) Copyright Sam SAMPLE 1999, (C) Copyright Example Corp. 2001."}
	};

	/**
	 * ListResourceBundle calls this lazily on the first lookup and builds its key map from the
	 * returned pairs.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
