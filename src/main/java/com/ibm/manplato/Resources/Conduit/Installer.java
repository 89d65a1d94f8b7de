/*
 * Provides the English name, description and credit strings for the file-installing conduit as a
 * fixed ListResourceBundle table.
 */
package com.ibm.manplato.Resources.Conduit;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class Installer extends ListResourceBundle implements Serializable {
	/**
	 * The field is static, so every instance shares one table and the table is not part of
	 * serialized instance state.
	 */
	static final Object[][] contents = new Object[][]
	{

	{"conduit.name", "Installer"},
	{"conduit.description", "This conduit lets you install PRC (program) and PDB (database) files to your handheld unit during synchronization."},
	{"conduit.developer.name", "Sam SAMPLE"},
	{"conduit.developer.email", "sam.sample@mail.example"},
	{"conduit.copyright", "(C) Copyright Sam SAMPLE 1999, (C) Copyright Example Corp. 2001."}

	};

	protected Object[][] getContents() {
		return contents;
	}
}
