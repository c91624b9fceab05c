package com.norletor.penpicker.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;

import com.norletor.boardtoolid.PointerProperties;
import com.norletor.boardtoolid.PreferredToolColorIndex;
import com.norletor.boardtoolid.PreferredToolColorLookupTable;
import com.norletor.boardtoolid.ToolID;
import com.norletor.boardtoolid.ToolType;
import com.norletor.penpicker.internal.InkPropertiesViewState;
import com.norletor.penpicker.internal.InkThicknessProvider;

import java.util.HashMap;
import java.util.Map;

public class ToolStorage {

    private static final String TAG = "ToolStorage";

    public static final ToolID fingerToolID = new ToolID(ToolType.Finger, PreferredToolColorIndex.Black);

    private Map<ToolID, InkProperties> inkPropertiesMap;
    private Map<ToolID, Runnable> toolResetMap;
    private OnInksChangedListener onInksChangedListener;
    private int[] recentColors = new int[Defaults.RECENT_COLORS_COUNT];
    private InkProperties nextInkProperties;
    private ToastsManager toastsManager;

    private boolean inkTypesSupported;
    private boolean fingerInkSupported;
    private boolean allToolsResetSupport = false;
    private boolean fingerInkEnabled;

    private Handler uiHandler;

    /**
     * Shared by every getToolID call. Each call overwrites pointerProperties with pointer 0 of the
     * given event before reading the tool fields, so calls must not overlap.
     */
    private static MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
    private static PointerProperties toolPointerProperties = new PointerProperties(pointerProperties);

    /**
     * Find the tool type and preferred color from the motionEvent
     * @return toolID, returns Finger type if no type is found from MotionEvent
     */
    public static ToolID getToolID(MotionEvent motionEvent) {
        // Only pointer index 0 is inspected; other pointers in a multi-touch event are ignored.
        motionEvent.getPointerProperties(0, pointerProperties);
        ToolType toolType = toolPointerProperties.getExtendedToolType();
        PreferredToolColorIndex preferredColor = toolPointerProperties.getPreferredToolColorIndex();
        // An Unknown tool type always maps to fingerToolID, whatever color it reports. A known
        // type with an Unknown color falls back to Black.
        if (toolType.equals(ToolType.Unknown)) {
            return fingerToolID;
        } else {
            if (preferredColor.equals(PreferredToolColorIndex.Unknown)) {
                preferredColor = PreferredToolColorIndex.Black;
            }
        }
        return new ToolID(toolType, preferredColor);
    }

    public static int getToolDefaultColor(ToolID toolID) {
        return PreferredToolColorLookupTable.lookup(toolID.getPreferredToolColorIndex());
    }

    /**
     * PenPicker only supports Pen tools
     */
    public static boolean isToolSupported(ToolID toolID) {
        return toolID.getToolType().equals(ToolType.Pen);
    }

    /**
     * True if the tool is a finger.
     */
    public static boolean isToolFinger(ToolID toolID) {
        return toolID.getToolType().equals(ToolType.Finger);
    }

    public static InkProperties createInkProperties(ToolID toolID, boolean inkTypesSupported) {
        return new InkProperties(
                Defaults.TYPE,
                getToolDefaultColor(toolID),
                Defaults.penThickness,
                Defaults.HIGHLIGHTER_COLOR,
                Defaults.highlighterThickness,
                inkTypesSupported);
    }

    public ToolStorage(Context context) {
        Log.d(TAG, "init");
        // Binds to the constructing thread's Looper, so every reset timer runs on that thread.
        uiHandler = new Handler();

        toastsManager = new ToastsManager(context);
        inkPropertiesMap = new HashMap<>();
        toolResetMap = new HashMap<>();
        for (int i = 0; i < Defaults.RECENT_COLORS_COUNT; i++) {
            recentColors[i] = Defaults.RECENT_COLOR;
        }

        // These overwrite the static Defaults shared by createInkProperties. Until a ToolStorage
        // is constructed, new defaults use the fallback thicknesses 1 and 10.
        Defaults.penThickness = getDefaultThickness(context, InkProperties.INK_TYPE_REGULAR, Defaults.PEN_THICKNESS, false);
        Defaults.highlighterThickness = getDefaultThickness(context, InkProperties.INK_TYPE_HIGHLIGHTER, Defaults.HIGHLIGHTER_THICKNESS, false);
    }

    public void register(Context context, OnInksChangedListener onInksChangedListener) {
        // Registered means a listener is held. It is set only after both registrations succeed, so
        // a failure there leaves this unregistered and a later call retries.
        if (!isRegistered()) {
            try {
                Log.d(TAG, "register");
                toastsManager.register();
                toolBroadcastReceiver.register(context);
                this.onInksChangedListener = onInksChangedListener;
                // Hands over the live map itself, not a copy.
                onInksChangedListener.onInksInit(inkPropertiesMap, Defaults.penThickness);
                // Replays a pending next-tool ink under fingerToolID to the new listener.
                if (nextInkProperties != null) {
                    this.onInksChangedListener.onInkChanged(fingerToolID, nextInkProperties);
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to register ToolStorage", e);
            }
        }
    }

    public void unregister(Context context) {
        if (isRegistered()) {
            Log.d(TAG, "unregister");
            toolBroadcastReceiver.unregister(context);
            toastsManager.unregister();
            this.onInksChangedListener = null;
        }
    }

    private boolean isRegistered() {
        return onInksChangedListener != null;
    }

    private int getDefaultThickness(
            Context context,
            int inkType,
            InkPropertiesViewState.InkThickness inkThickness,
            boolean isPreview) {
        if (isPreview) {
            return InkThicknessProvider.getStrokePreviewThickness(inkType, inkThickness, context.getResources());
        }
        return InkThicknessProvider.getPixelThickness(inkType, inkThickness, context.getResources());
    }

    public void setPenToastsContainer(FrameLayout penToastsContainer) {
        toastsManager.setPenToastsContainer(penToastsContainer);
    }

    public void setupToasts(boolean useOverlay, boolean bsqSupport) {
        toastsManager.setup(useOverlay, bsqSupport);
    }

    public boolean isInkTypesSupported() {
        return inkTypesSupported;
    }

    /**
     * True means ink types are supported.
     */
    public void setInkTypesSupported(boolean supported) {
        inkTypesSupported = supported;
    }

    public boolean isFingerInkSupported() {
        return fingerInkSupported;
    }

    public void setFingerInkSupported(boolean shouldDraw, boolean shouldShow) {
        // Captured before the change, so that a change of the effective state is reported.
        boolean old = isFingerInkEnabled();
        // Supported only when drawing and showing are both allowed.
        fingerInkSupported = shouldDraw && shouldShow;
        if (!shouldShow) {
            setFingerInkEnabled(false);
        }
        setupFingerInks(old, false);
    }

    public boolean isFingerInkEnabled() {
        // The effective state needs both the user flag and support, so enabling while unsupported
        // has no effect until support is set.
        return fingerInkEnabled && isFingerInkSupported();
    }

    public void setFingerInkEnabled(boolean fingerInkEnabled) {
        // Captured before the change so setupFingerInks can tell whether the effective state
        // actually flipped.
        boolean old = isFingerInkEnabled();
        this.fingerInkEnabled = fingerInkEnabled;

        setupFingerInks(old, true);
    }

    /**
     * True means resets are cancelled and scheduled for all tools together.
     */
    public void setAllToolsResetSupported(boolean supported) {
        allToolsResetSupport = supported;
    }

    /**
     * @return true if the tool is supported and inkProperties were accepted
     */
    public boolean setInkProperties(ToolID toolID, InkProperties inkProperties) {
        // Only Pen tools are accepted. An equal ink is not stored or re-sent but still returns
        // true.
        if (isRegistered() && isToolSupported(toolID)) {
            if (inkProperties.equals(inkPropertiesMap.get(toolID))) {
                Log.d(TAG, "Same Ink properties were ingnored for " + toolID + " " + inkProperties);
            } else {
                Log.d(TAG, "Ink properties change for " + toolID + " " + inkProperties);
                inkPropertiesMap.put(toolID, inkProperties);
                onInksChangedListener.onInkChanged(toolID, inkProperties);
            }

            // With finger ink off, any accepted pen ink consumes the pending next-tool ink and
            // stops its expiry timer. The ink is stored before the pending one is cleared.
            if (!isFingerInkEnabled() && removeNextInkProperties()) {
                cancelNextToolReset();
            }
            return true;
        }
        return false;
    }

    public InkProperties getInkProperties(ToolID toolID) {
        InkProperties inkProperties = inkPropertiesMap.get(toolID);
        // The default is built fresh on each call and never stored, so it does not count as a
        // per-tool ink.
        if (inkProperties == null) {
            inkProperties = createInkProperties(toolID, inkTypesSupported);
        }
        return inkProperties;
    }

    /**
     * @return removed inkProperties
     */
    private InkProperties removeInkProperties(ToolID toolID) {
        InkProperties inkProperties = inkPropertiesMap.remove(toolID);
        // The listener is told only when an entry actually existed and it is still registered.
        if (inkProperties != null && isRegistered()) {
            Log.d(TAG, "Ink properties remove for " + toolID);
            onInksChangedListener.onInkReset(toolID);
        }
        return inkProperties;
    }

    /**
     * Set the said inkProperties, to be applied to the next used tool.
     * @return inkProperties were accepted
     */
    public boolean setNextInkProperties(InkProperties inkProperties) {
        // An equal ink is ignored and does not restart the expiry timer.
        if (isRegistered() && !inkProperties.equals(nextInkProperties)) {
            Log.d(TAG, "Next tool save " + inkProperties);
            nextInkProperties = inkProperties;
            onInksChangedListener.onInkChanged(fingerToolID, inkProperties);
            // Each new pending ink restarts the full delay; with finger ink on it never expires.
            if (!isFingerInkEnabled()) {
                scheduleNextToolReset();
            }
            return true;
        }
        return false;
    }

    /**
     * @return true, the event was intercepted and valid inkProperties was found
     */
    public boolean interceptNextToolEvent(MotionEvent motionEvent) {
        // Only a finger-ink-off ACTION_DOWN with a pending ink is taken. A non-pen tool returns
        // false and leaves the pending ink in place for the next pen.
        if (!isFingerInkEnabled() &&
                MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN &&
                nextInkProperties != null) {
            ToolID toolID = getToolID(motionEvent);
            boolean inkPropertiesSet = setInkProperties(toolID, nextInkProperties);
            if (inkPropertiesSet) {
                Log.d(TAG, "Next tool applied to " + toolID);
            }
            return inkPropertiesSet;
        }
        return false;
    }

    public InkProperties getNextToolProperties() {
        if (nextInkProperties != null) {
            // after setNextInkProperties called and not removeNextInkProperties
            return nextInkProperties;
        } else {
            return createInkProperties(fingerToolID, inkTypesSupported);
        }
    }

    /**
     * @return true if pending next tool inkProperties were removed.
     */
    private boolean removeNextInkProperties() {
        // Kept while finger ink is on, because it then serves as the finger ink; a timer firing in
        // that state does nothing.
        if (!isFingerInkEnabled() && isRegistered() && nextInkProperties != null) {
            Log.d(TAG, "Next tool remove");
            nextInkProperties = null;
            onInksChangedListener.onInkReset(fingerToolID);
            return true;
        }
        return false;
    }

    private void setupFingerInks(boolean old, boolean userPerformed) {
        boolean fingerInkEnabled = isFingerInkEnabled();
        // No-op unless the effective state changed. Any change notifies the listener without a
        // null check, so a listener must be registered by then.
        if (fingerInkEnabled == old) {
            return;
        }

        if (fingerInkEnabled) {
            if (nextInkProperties == null) {
                // When enabling, the pending next-tool ink is reused as the finger ink; otherwise
                // a default one is created.
                nextInkProperties = createInkProperties(fingerToolID, inkTypesSupported);
            }
            Log.d(TAG, "Setup for finger inking " + nextInkProperties);
        } else {
            Log.d(TAG, "Reset finger inking");
            onInksChangedListener.onInkReset(fingerToolID);
            // After disabling, whatever ink is still pending expires after RESET_DELAY_MS.
            scheduleNextToolReset();
        }

        onInksChangedListener.onFingerInkEnable(fingerInkEnabled, userPerformed);
        if (nextInkProperties != null) {
            onInksChangedListener.onInkChanged(fingerToolID, nextInkProperties);
        }
    }

    /**
     * Return recent colors
     */
    public int[] getRecentColors() {
        // Returns the stored array itself; changes by the caller are seen here.
        return recentColors;
    }

    /**
     * Set recent colors
     */
    public void setRecentColors(final int[] recentColors) {
        // Stores the given array as is; its length is not checked against RECENT_COLORS_COUNT.
        this.recentColors = recentColors;
    }

    private Runnable nextPenResetRunnable = new Runnable() {
        @Override
        public void run() {
            removeNextInkProperties();
        }
    };

    private void scheduleNextToolReset() {
        // The runnable is a single instance, so cancelling first leaves at most one pending
        // expiry.
        cancelNextToolReset();
        Log.d(TAG, "Next tool reset schedule");
        uiHandler.postDelayed(nextPenResetRunnable, Defaults.RESET_DELAY_MS);
    }

    private void cancelNextToolReset() {
        Log.d(TAG, "Next tool reset cancel");
        uiHandler.removeCallbacks(nextPenResetRunnable);
    }

    private void scheduleToolReset(final ToolID toolID) {
        // Cancelling first keeps at most one timer per tool. Tools with no stored ink get no
        // timer.
        cancelToolReset(toolID);

        if (inkPropertiesMap.containsKey(toolID)) {
            Log.d(TAG, "Tool reset schedule for " + toolID);
            Runnable toolResetRunnable = new Runnable() {
                @Override
                public void run() {
                    // The map entry is dropped before the ink is removed, so a later cancel finds
                    // nothing to cancel.
                    toolResetMap.remove(toolID);
                    removeInkProperties(toolID);
                }
            };
            toolResetMap.put(toolID, toolResetRunnable);
            uiHandler.postDelayed(toolResetRunnable, Defaults.RESET_DELAY_MS);
        }
    }

    private void cancelToolReset(ToolID toolID) {
        Runnable runnable = toolResetMap.get(toolID);
        if (runnable != null) {
            Log.d(TAG, "Tool reset cancel for " + toolID);
            toolResetMap.remove(toolID);
            uiHandler.removeCallbacks(runnable);
        }
    }

    private static class Defaults {
        /**
         * 30 * 1000 ms = 30 seconds.
         */
        static final int RESET_DELAY_MS = 30 * 1000;
        static final int TYPE = InkProperties.INK_TYPE_REGULAR;
        static final int RECENT_COLORS_COUNT = 6;
        static final int RECENT_COLOR = -1;
        static final InkPropertiesViewState.InkThickness PEN_THICKNESS = InkPropertiesViewState.InkThickness.THICKNESS_MIN;
        static final InkPropertiesViewState.InkThickness HIGHLIGHTER_THICKNESS = InkPropertiesViewState.InkThickness.THICKNESS_MED;
        static final int HIGHLIGHTER_COLOR = 0xffffff00;

        /**
         * Mutable fallbacks, replaced from resources by the constructor.
         */
        static int penThickness = 1;
        static int highlighterThickness = 10;
    }

    public interface OnInksChangedListener {
        void onInksInit(Map<ToolID, InkProperties> inkProperties, int originalThickness);
        void onInkChanged(ToolID toolID, InkProperties inkProperties);
        void onFingerInkEnable(boolean enable, boolean userPerformed);
        void onInkReset(ToolID toolID);
    }

    private ToolBroadcastReceiver toolBroadcastReceiver = new ToolBroadcastReceiver() {
        @Override
        protected void onToolUpReceived(Context context, Intent intent) {
            ToolID toolID = getToolID(intent);
            Log.d(TAG, "Tool up received " + toolID);
            // In all-tools mode, every pending reset is cancelled together; otherwise only the
            // named tool's.
            if (allToolsResetSupport) {
                for (ToolID key : inkPropertiesMap.keySet()) {
                    cancelToolReset(key);
                }
            } else if (toolID != null) {
                cancelToolReset(toolID);
            }

            // Called even for a null toolID; showToast ignores it.
            showToast(context, intent, toolID);
        }

        @Override
        protected void onToolDownReceived(Context context, Intent intent) {
            ToolID toolID = getToolID(intent);
            Log.d(TAG, "Tool down received " + toolID);
            if (toolID != null) {
                scheduleToolReset(toolID);
                hideToast(context, intent);
            }
        }

        @Override
        protected void onAllToolsDownReceived(Context context) {
            Log.d(TAG, "All tools down received");
            // Without all-tools mode, per-tool down events alone schedule the resets.
            if (allToolsResetSupport) {
                for (ToolID key : inkPropertiesMap.keySet()) {
                    scheduleToolReset(key);
                }
            }
        }
    };

    public void showToast(Context context, Intent intent, ToolID toolID) {
        if (toolID != null) {
            InkProperties inkProperties = getInkProperties(toolID);

            // Adds the tool's current, or default, ink to the caller's intent before passing it
            // on.
            intent.putExtra(ToastVisibilityHandlingService.OUT_EXTRA_COLOR, inkProperties.getColor());
            intent.putExtra(ToastVisibilityHandlingService.OUT_EXTRA_INK_TYPE, inkProperties.getInkType());
            intent.putExtra(ToastVisibilityHandlingService.OUT_EXTRA_THICKNESS, inkProperties.getThickness());

            ToastVisibilityHandlingService.start(context, intent, true);
        }
    }

    private void hideToast(Context context, Intent intent) {
        ToastVisibilityHandlingService.start(context, intent, false);
    }
}
