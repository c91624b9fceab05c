/*
 * Stand-in for the ink bindings library (com.norletor.bindings), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.bindings.whiteboard.tools;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletor.bindings.cwbdocument.HighlighterType;

/**
 * The ink a tool writes with: a pen (pen type, text recognition mode, colour, thickness) or a
 * highlighter (its type, whose opaque colour is the colour, and thickness).
 */
public class PenProperties implements Parcelable {

    private final int penType;
    private final int recognitionMode;
    private final int color;
    private final int thickness;
    private final HighlighterType highlighterType;

    public PenProperties(HighlighterType highlighterType, int thickness) {
        this(0, 0, highlighterType.getOpaqueColor(), thickness, highlighterType);
    }

    public PenProperties(int penType, int recognitionMode, int color, int thickness) {
        this(penType, recognitionMode, color, thickness, HighlighterType.None);
    }

    public PenProperties(int penType, int color, int thickness) {
        this(penType, 0, color, thickness, HighlighterType.None);
    }

    private PenProperties(int penType, int recognitionMode, int color, int thickness, HighlighterType highlighterType) {
        this.penType = penType;
        this.recognitionMode = recognitionMode;
        this.color = color;
        this.thickness = thickness;
        this.highlighterType = highlighterType;
    }

    public int getPenType() {
        return penType;
    }

    public int getColor() {
        return color;
    }

    public int getThickness() {
        return thickness;
    }

    public HighlighterType getHighlighterType() {
        return highlighterType;
    }

    @Override
    public String toString() {
        return "PenProperties{type=" + penType + ", recognition=" + recognitionMode
                + ", color=" + String.format("#%08X", color) + ", thickness=" + thickness
                + ", highlighter=" + highlighterType + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(penType);
        dest.writeInt(recognitionMode);
        dest.writeInt(color);
        dest.writeInt(thickness);
        dest.writeString(highlighterType.name());
    }

    public static final Creator<PenProperties> CREATOR = new Creator<PenProperties>() {
        @Override
        public PenProperties createFromParcel(Parcel in) {
            return new PenProperties(in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                    HighlighterType.valueOf(in.readString()));
        }

        @Override
        public PenProperties[] newArray(int size) {
            return new PenProperties[size];
        }
    };
}
