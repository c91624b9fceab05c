/*
 * Stand-in for the board tool id library (com.norletor.boardtoolid), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.boardtoolid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tool on the board: its type and its preferred colour.
 */
public class ToolID implements Parcelable {

    private final ToolType toolType;
    private final PreferredToolColorIndex preferredToolColorIndex;

    public ToolID(ToolType toolType, PreferredToolColorIndex preferredToolColorIndex) {
        this.toolType = toolType;
        this.preferredToolColorIndex = preferredToolColorIndex;
    }

    public ToolType getToolType() {
        return toolType;
    }

    public PreferredToolColorIndex getPreferredToolColorIndex() {
        return preferredToolColorIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ToolID)) return false;
        ToolID that = (ToolID) o;
        return toolType == that.toolType && preferredToolColorIndex == that.preferredToolColorIndex;
    }

    @Override
    public int hashCode() {
        return 31 * toolType.hashCode() + preferredToolColorIndex.hashCode();
    }

    @Override
    public String toString() {
        return "ToolID{" + toolType + ", " + preferredToolColorIndex + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toolType.name());
        dest.writeString(preferredToolColorIndex.name());
    }

    public static final Creator<ToolID> CREATOR = new Creator<ToolID>() {
        @Override
        public ToolID createFromParcel(Parcel in) {
            return new ToolID(ToolType.valueOf(in.readString()), PreferredToolColorIndex.valueOf(in.readString()));
        }

        @Override
        public ToolID[] newArray(int size) {
            return new ToolID[size];
        }
    };
}
