package com.norletor.penpicker;

/**
 * Side the picker sits on; Right opens the color popup to its left.
 */
public enum Location {Left, Right}
