/*
 * Checked exception carrying an optional detail message; it adds no fields.
 */
package com.ibm.manplato;

public class ConduitNotFoundException extends Exception {
	
  public ConduitNotFoundException() {}
	
  public ConduitNotFoundException(String s) {super(s);}
}
