/*
 * Supplies the English text for the About entry as a ListResourceBundle, a fixed key/value table
 * holding the name, welcome description, version line, homepage entries and contributor credits,
 * served to whatever looks up this bundle by class name.
 */
package com.ibm.manplato.Resources.Conduit;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class AboutConduit extends ListResourceBundle implements Serializable {
	/**
	 * The version text keeps a literal %1 marker, which ListResourceBundle returns unchanged, so
	 * any substitution has to happen after lookup.
	 */
	static final Object[][] contents = new Object[][]
	{

	{"conduit.name", "About..."},
	{"conduit.description", "Welcome!  ManplatoSync for Java manages Palm OS synchronization, and offers the ability to write conduits in the Java programming language."},
	{"conduit.copyright", "(C) Copyright Example Corp. 2001."},
	{"conduit.external_homepage", "http://project.example/tech/manplatosync4java"},
	{"conduit.internal_homepage", "http://intranet.example/projects/jsyncman"},
	{"conduit.version", "Version: %1"},
	{"conduit.contributors", "Contributors:"},
	{"conduit.contributor1", "Sam SAMPLE <sam.sample@mail.example>: Project Administrator, Lead Developer"},
	{"conduit.contributor2", "Jordan DOE <jordan.doe@mail.example>: Lotus Notes Conduit Developer"},
	{"conduit.contributor3", "Casey ROE <casey.roe@mail.example>: ManplatoSync GUI Developer"}
	};

	protected Object[][] getContents() {
		return contents;
	}
}
