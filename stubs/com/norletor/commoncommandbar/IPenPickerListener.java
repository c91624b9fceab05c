/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;

import java.util.Map;

public interface IPenPickerListener {
    void onToolsInit(Map<ToolID, PenProperties> tools, int thickness);

    void onToolChanged(ToolID toolID, PenProperties toolProperties);

    void onToolReset(ToolID toolID);
}
