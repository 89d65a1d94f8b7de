/*
 * Checked exception with an optional message, declared by ConduitManager.getDBInfo(String).
 */
package com.ibm.manplato;

public class DatabaseNotFoundException extends java.lang.Exception {
  public DatabaseNotFoundException() {
    super();
  }

  public DatabaseNotFoundException(java.lang.String s) {
    super(s);
  }
}
