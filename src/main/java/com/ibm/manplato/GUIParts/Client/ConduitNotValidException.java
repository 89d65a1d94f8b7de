package com.ibm.manplato.GUIParts.Client;

public class ConduitNotValidException extends Exception {
  /**
   * Constructor for ConduitNotValidException.
   */
  public ConduitNotValidException() {
    super();
  }

  /**
   * Constructor for ConduitNotValidException.
   * @param s the detail message
   */
  public ConduitNotValidException(String s) {
    super(s);
  }
}
