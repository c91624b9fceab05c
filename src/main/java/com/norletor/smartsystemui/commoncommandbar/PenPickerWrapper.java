package com.norletor.smartsystemui.commoncommandbar;

import android.content.Context;
import android.util.Log;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;
import com.norletor.commoncommandbar.IPenPickerListener;
import com.norletor.penpicker.storage.ToolStorage;
import com.norletor.smartsystemui.commoncommandbar.ipc.ServiceIPC;
import com.norletor.smartsystemui.commoncommandbar.toolbar.button.penpicker.PenPickerUtils;
import com.norletor.smartsystemui.commoncommandbar.toolbar.button.penpicker.PickerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the ToolStorage pen picker to ServiceIPC. It caches the last tool state so pushState can
 * replay it to the service.
 */
public class PenPickerWrapper {
    public final static String TAG = "PenPickerWrapper";

    private Context context;
    private ServiceIPC serviceIPC;

    private ToolStorage toolStorage;

    private Map<ToolID, PenProperties> toolsCache = new HashMap<>();
    /**
     * Default used until onToolsInit delivers a value.
     */
    private int defaultThicknessCache = 1;
    private PenProperties fingerToolCache;

    public PenPickerWrapper(Context context, ServiceIPC serviceIPC) {
        this.context = context;
        this.serviceIPC = serviceIPC;
        this.toolStorage = new ToolStorage(context);

        // Only the constructor creates toolStorage. After terminatePenPicker nulls it, every
        // method here does nothing.
        PickerListener listener = new PickerListener(penPickerListener, fingerInkListener);
        toolStorage.register(context, listener);
        toolStorage.setAllToolsResetSupported(ServiceIPC.isDragon());
    }

    public void initPenPicker(boolean initRequiredForAnyActivation) {
        // On a BSQ scaler no state is pushed.
        if (ServiceIPC.isBSQScaler()) {
            return;
        }

        if (toolStorage != null) {
            if (initRequiredForAnyActivation) {
                pushState();
            }
        }
    }

    public void initPenPickerForOverlay(String activityName, boolean initRequiredForAnyActivation) {
        // Support flags are updated before the cached state is pushed.
        updatePenPicker(activityName);
        initPenPicker(initRequiredForAnyActivation);
    }

    public void updatePenPicker(String activityName) {
        if (ServiceIPC.isBSQScaler()) {
            return;
        }
        if (toolStorage != null) {
            setPenToastsEnabled(PenPickerUtils.areToastsSupported(activityName));

            toolStorage.setInkTypesSupported(PenPickerUtils.isInkTypesSupported(activityName));
            toolStorage.setFingerInkSupported(
                    PenPickerUtils.isFingerInkSupportedByPackage(context, activityName),
                    PenPickerUtils.isFingerInkSupportedBySettings(context));

        }
    }

    public void terminatePenPicker() {
        if (toolStorage != null) {
            // Supports and toasts are switched off before unregistering, so the storage is left
            // disabled.
            toolStorage.setInkTypesSupported(false);
            toolStorage.setupToasts(false, serviceIPC.isUnitInBSQPanel());
            toolStorage.setFingerInkSupported(false, false);

            toolStorage.unregister(context);
            toolStorage = null;
        }
    }

    public void setPenToastsEnabled(boolean isEnabled) {
        if (toolStorage == null) {
            return;
        }

        // Toasts are always disabled for Dragon
        boolean shouldEnable = ServiceIPC.isDragon() ? false : isEnabled;
        toolStorage.setupToasts(shouldEnable, serviceIPC.isUnitInBSQPanel());
    }

    private IPenPickerListener penPickerListener = new IPenPickerListener() {
        @Override
        public void onToolsInit(Map<ToolID, PenProperties> tools, int thickness) {
            // The received map itself becomes the cache. Later tool changes and resets edit that
            // same map.
            toolsCache = tools;
            defaultThicknessCache = thickness;

            Log.d(TAG, "onToolsInit " + toolsCache);
            serviceIPC.sendToolInit(toolsCache, defaultThicknessCache);
        }

        @Override
        public void onToolChanged(ToolID toolID, PenProperties toolProperties) {
            Log.d(TAG, "onToolChanged " + toolID + " " + toolProperties);

            MixPanelUtil.getInstance(context).trackToolChanged(toolID, toolProperties);

            // The finger tool is cached apart from toolsCache, so sendToolInit never includes it.
            if (toolID.equals(ToolStorage.fingerToolID)) {
                fingerToolCache = toolProperties;
            } else {
                toolsCache.put(toolID, toolProperties);
            }
            serviceIPC.sendToolChange(toolID, toolProperties);
        }

        @Override
        public void onToolReset(ToolID toolID) {
            Log.d(TAG, "onToolReset " + toolID);
            if (toolID.equals(ToolStorage.fingerToolID)) {
                fingerToolCache = null;
            } else {
                toolsCache.remove(toolID);
            }
            serviceIPC.sendToolReset(toolID);
        }
    };

    private IFingerInkListener fingerInkListener = new IFingerInkListener() {
        @Override
        public void onFingerInkEnable(boolean enable, boolean isToggleChanged) {
            Log.d(TAG, "onFingerInkEnable enable = " + enable + ", isToggleChanged = " + isToggleChanged);
            serviceIPC.sendFingerInkEnabled(enable);

            if (isToggleChanged) {
                MixPanelUtil.getInstance(context).trackFingerInkingEnable(enable);
            }
        }
    };

    /**
     * Reports false once the picker has been terminated.
     */
    public boolean getFingerInkingEnabled() {
        if (toolStorage != null){
            return toolStorage.isFingerInkEnabled();
        } else {
            return false;
        }
    }

    public void setFingerInkingEnabled(boolean enable) {
        if (toolStorage != null){
            toolStorage.setFingerInkEnabled(enable);
        }
    }

    public ToolStorage getToolStorage() {
        return toolStorage;
    }

    /**
     * Replays the init, then the finger tool. With a cached finger tool, the enable flag goes
     * before the change; without one, the reset goes before the enable flag.
     */
    private void pushState() {
        boolean fingerInkEnabled = getFingerInkingEnabled();
        Log.d(TAG, "pushState " + toolsCache + " finger " + fingerToolCache + " fingerInkEnabled " + fingerInkEnabled);
        serviceIPC.sendToolInit(toolsCache, defaultThicknessCache);
        if (fingerToolCache != null) {
            serviceIPC.sendFingerInkEnabled(fingerInkEnabled);
            serviceIPC.sendToolChange(ToolStorage.fingerToolID, fingerToolCache);
        } else {
            serviceIPC.sendToolReset(ToolStorage.fingerToolID);
            serviceIPC.sendFingerInkEnabled(fingerInkEnabled);
        }
    }

}
