/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.ipc;

import android.os.Bundle;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;

import java.util.ArrayList;
import java.util.Map;

public class ToolMapHelper {

    public static final String KEY_TOOL_IDS = "tool_ids";
    public static final String KEY_TOOL_PROPERTIES = "tool_properties";

    /**
     * The tools as two lists in the same order: their ids and their pen properties.
     */
    public static Bundle getToolsBundle(Map<ToolID, PenProperties> tools) {
        ArrayList<ToolID> ids = new ArrayList<>();
        ArrayList<PenProperties> properties = new ArrayList<>();
        for (Map.Entry<ToolID, PenProperties> entry : tools.entrySet()) {
            ids.add(entry.getKey());
            properties.add(entry.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_TOOL_IDS, ids);
        bundle.putParcelableArrayList(KEY_TOOL_PROPERTIES, properties);
        return bundle;
    }
}
