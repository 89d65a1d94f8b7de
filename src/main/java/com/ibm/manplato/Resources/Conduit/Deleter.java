/*
 * Supplies English strings for the database-deleting conduit through ListResourceBundle, adding a
 * checkbox label to the common name, description and credit keys.
 */
package com.ibm.manplato.Resources.Conduit;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class Deleter extends ListResourceBundle implements Serializable {
	/**
	 * A lookup of any key absent here throws MissingResourceException unless a parent bundle
	 * defines it.
	 */
	static final Object[][] contents = new Object[][]
	{

	{"conduit.name", "Deleter"},
	{"conduit.description", "This conduit lets you interactively delete databases during synchronization."},
	{"conduit.developer.name", "Sam SAMPLE"},
	{"conduit.developer.email", "sam.sample@mail.example"},
	{"conduit.copyright", "(C) Copyright Sam SAMPLE 1999, (C) Copyright Example Corp. 2001."},

	// Deleter properties
	{"conduit.deleter.checkboxlabel", "Enable Deleter for Next Sync"}
	};

	protected Object[][] getContents() {
		return contents;
	}
}
