package com.norletor.smartsystemui.commoncommandbar.toolbar.button.penpicker;

import android.util.Log;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;
import com.norletor.commoncommandbar.IPenPickerListener;
import com.norletor.penpicker.storage.InkProperties;
import com.norletor.penpicker.storage.ToolStorage;
import com.norletor.smartsystemui.commoncommandbar.IFingerInkListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards ToolStorage ink callbacks to the command bar listeners, converting InkProperties into
 * PenProperties.
 */
public class PickerListener implements ToolStorage.OnInksChangedListener {

    private final static String TAG = "PickerListener";
    private IPenPickerListener penPickerListener;
    private IFingerInkListener fingerInkListener;

    /**
     * Either listener may be null; callbacks meant for a null listener are dropped.
     */
    public PickerListener(IPenPickerListener penPickerListener, IFingerInkListener fingerInkListener)
    {
        this.penPickerListener = penPickerListener;
        this.fingerInkListener = fingerInkListener;
    }


    @Override
    public void onInksInit(Map<ToolID, InkProperties> inkProperties, int originalThickness)
    {
        // A null inkProperties map throws in the loop below.
        if (penPickerListener != null)
        {
            Log.d(TAG, " onInksInit " + inkProperties);
            // A new map with the same keys and converted values; originalThickness is passed on
            // unchanged.
            Map<ToolID, PenProperties> penProperties = new HashMap<>();
            for (Map.Entry<ToolID, InkProperties> entry: inkProperties.entrySet()) {
                penProperties.put(entry.getKey(), InkProperties.createPenPropertiesFromInkProperties(entry.getValue()));
            }
            penPickerListener.onToolsInit(penProperties, originalThickness);
        }
    }

    @Override
    public void onInkChanged(ToolID toolID, InkProperties inkProperties)
    {
        if(penPickerListener != null)
        {
            Log.d(TAG, " onInkChanged " + toolID  + " " + inkProperties);
            penPickerListener.onToolChanged(toolID, InkProperties.createPenPropertiesFromInkProperties(inkProperties));
        }
    }

    @Override
    public void onInkReset(ToolID toolID) {
        if(penPickerListener != null)
        {
            Log.d(TAG, " onInkReset " + toolID);
            penPickerListener.onToolReset(toolID);
        }
    }

    @Override
    public void onFingerInkEnable(boolean enable, boolean isToggleChanged) {
        // Finger ink events depend only on fingerInkListener, even when penPickerListener is null.
        if (fingerInkListener != null) {
            Log.d(TAG, " onFingerInkEnable enable = " + enable + ", isToggleChanged = " + isToggleChanged);
            fingerInkListener.onFingerInkEnable(enable, isToggleChanged);
        }
    }

}
