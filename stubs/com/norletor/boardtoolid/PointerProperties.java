/*
 * Stand-in for the board tool id library (com.norletor.boardtoolid), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.boardtoolid;

import android.view.MotionEvent;

/**
 * Reads the board's extended tool information from a pointer. The board reports the pointer's
 * Android tool type in the low byte of its tool type and the preferred tool colour index (the
 * ordinal of PreferredToolColorIndex) in the next byte. The wrapped object is read on every call,
 * so it may be refilled between calls.
 */
public class PointerProperties {

    private final MotionEvent.PointerProperties properties;

    public PointerProperties(MotionEvent.PointerProperties properties) {
        this.properties = properties;
    }

    public ToolType getExtendedToolType() {
        switch (properties.toolType & 0xff) {
            case MotionEvent.TOOL_TYPE_FINGER:
                return ToolType.Finger;
            case MotionEvent.TOOL_TYPE_STYLUS:
                return ToolType.Pen;
            case MotionEvent.TOOL_TYPE_ERASER:
                return ToolType.Eraser;
            default:
                return ToolType.Unknown;
        }
    }

    public PreferredToolColorIndex getPreferredToolColorIndex() {
        int index = (properties.toolType >> 8) & 0xff;
        PreferredToolColorIndex[] values = PreferredToolColorIndex.values();
        return index < values.length ? values[index] : PreferredToolColorIndex.Unknown;
    }
}
