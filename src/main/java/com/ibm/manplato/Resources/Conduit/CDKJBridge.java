/*
 * Holds the English text of the bridge conduit as a ListResourceBundle, with the common conduit
 * name, description and credit keys plus one label for its configure button.
 */
package com.ibm.manplato.Resources.Conduit;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class CDKJBridge extends ListResourceBundle implements Serializable {
	static final Object[][] contents = new Object[][]
	{

	{"conduit.name", "CDK-J Bridge Conduit"},
	{"conduit.description", "This conduit provides CDK-J Bridge functionality."},
	{"conduit.developer.name", "Sam SAMPLE"},
	{"conduit.developer.email", "sam.sample@mail.example"},
	{"conduit.copyright", "(C) Copyright Sam SAMPLE 1999, (C) Copyright Example Corp. 2001."},

	// Bridge properties
	{"conduit.bridge.buttontitle", "Press to Configure Conduit"}
	};

	/**
	 * Returns the shared static array itself, not a copy, so every instance reads the same table.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
