/*
 * Stand-in for the ink bindings library (com.norletor.bindings), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.bindings.cwbdocument;

/**
 * The highlighter inks, each with its opaque colour; None is no highlighter.
 */
public enum HighlighterType {
    None(0x00000000),
    Yellow(0xffffff00),
    Green(0xff76ff03),
    Pink(0xffff4081),
    Cyan(0xff00e5ff),
    Blue(0xff448aff),
    Red(0xffff1744);

    private final int opaqueColor;

    HighlighterType(int opaqueColor) {
        this.opaqueColor = opaqueColor;
    }

    public int getOpaqueColor() {
        return opaqueColor;
    }
}
