/*
 * Holds the binding id constant _all, whose value is 0.
 */
package com.valronex.horizon;

public class BR {
  public static final int _all = 0;
}
