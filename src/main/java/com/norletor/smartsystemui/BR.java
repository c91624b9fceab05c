/*
 * Gives each bindable property name a fixed integer id for data binding. The names are numbered in
 * alphabetical order, with the catch-all id first.
 */
package com.norletor.smartsystemui;

/**
 * DataBinder converter for the <code>com.norletor.smartsystemui</code> package.
 */
@SuppressWarnings("unused")
public class BR {
  /**
   * _all takes zero, so the thirteen named properties hold the ids 1 through 13.
   */
  public static final int _all = 0;
  public static final int color = 1;
  public static final int customColor = 2;
  public static final int fingerInkEnabled = 3;
  public static final int fingerInkSupported = 4;
  public static final int ink = 5;
  public static final int inkType = 6;
  public static final int location = 7;
  public static final int moreBackgroundColor = 8;
  public static final int movingChangeListener = 9;
  public static final int pen = 10;
  public static final int recentColors = 11;
  public static final int thickness = 12;
  public static final int typesSupported = 13;
}
