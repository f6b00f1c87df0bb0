/*
 * Holds four named int constants: _all 0, buyMemViewModel 1, model 10, viewModel 20.
 */
package com.priratix;

public class BR {
  public static final int _all = 0;

  public static final int buyMemViewModel = 1;

  public static final int model = 10;

  public static final int viewModel = 20;
}
