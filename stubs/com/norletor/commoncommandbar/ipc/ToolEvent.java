/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;

/**
 * A tool and its new pen properties (message 406).
 */
public class ToolEvent implements Parcelable {

    private final ToolID toolID;
    private final PenProperties penProperties;

    public ToolEvent(ToolID toolID, PenProperties penProperties) {
        this.toolID = toolID;
        this.penProperties = penProperties;
    }

    public ToolID getToolID() {
        return toolID;
    }

    public PenProperties getPenProperties() {
        return penProperties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(toolID, flags);
        dest.writeParcelable(penProperties, flags);
    }

    public static final Creator<ToolEvent> CREATOR = new Creator<ToolEvent>() {
        @Override
        public ToolEvent createFromParcel(Parcel in) {
            return new ToolEvent(in.readParcelable(ToolID.class.getClassLoader()),
                    in.readParcelable(PenProperties.class.getClassLoader()));
        }

        @Override
        public ToolEvent[] newArray(int size) {
            return new ToolEvent[size];
        }
    };
}
