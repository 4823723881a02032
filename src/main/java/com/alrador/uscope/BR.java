/*
 * Holds the data binding variable ids; only _all, id 0, is defined.
 */
package com.alrador.uscope;

public class BR {
  public static final int _all = 0;
}
