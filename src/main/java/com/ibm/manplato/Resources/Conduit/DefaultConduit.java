/*
 * Provides the English name, description and credit text for the backup/restore conduit through
 * ListResourceBundle lookup.
 */
package com.ibm.manplato.Resources.Conduit;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class DefaultConduit extends ListResourceBundle implements Serializable {
	/**
	 * The description embeds two newline characters and escaped quotes, and lookup returns both
	 * exactly as written.
	 */
	static final Object[][] contents = new Object[][]
	{

	{"conduit.name", "Backup/Restore"},
	{"conduit.description", "This conduit manages synchronization, backup and restore activities.\n\nThe \"Backup path\" listed on the configuration panel is controlled by the manplato.home environment variable."},
	{"conduit.developer.name", "Sam SAMPLE"},
	{"conduit.developer.email", "sam.sample@mail.example"},
	{"conduit.copyright", "(C) Copyright Sam SAMPLE 1999, (C) Copyright Example Corp. 2001."}
	};

	protected Object[][] getContents() {
		return contents;
	}
}
