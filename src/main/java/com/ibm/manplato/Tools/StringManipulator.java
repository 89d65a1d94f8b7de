package com.ibm.manplato.Tools;

/**
 * String helpers for the record parsers and the user interface texts.
 */
public class StringManipulator {

private StringManipulator() {
}

/**
 * Cuts the string at its first NUL (the padding of a fixed-size field) and trims the rest.
 */
public static String strip(String s) {
	// "ab\0\0 " gives "ab". Text after the first NUL is dropped even when it is not padding.
	int nul = s.indexOf('\0');
	if (nul >= 0) s = s.substring(0, nul);
	return s.trim();
}

/**
 * Replaces each occurrence of marker in template by value.
 */
public static String substitute(String template, String marker, String value) {
	StringBuffer result = new StringBuffer();
	int start = 0;
	int found;
	// The search resumes in the template after the marker, so a value that contains the marker is
	// not replaced again. "a$b$" with "$" and "x" gives "axbx".
	while ((found = template.indexOf(marker, start)) >= 0) {
		result.append(template.substring(start, found)).append(value);
		start = found + marker.length();
	}
	return result.append(template.substring(start)).toString();
}
}
