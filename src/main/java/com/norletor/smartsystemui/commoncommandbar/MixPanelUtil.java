package com.norletor.smartsystemui.commoncommandbar;

import android.content.Context;
import android.util.Pair;

import com.norletor.bindings.whiteboard.tools.PenProperties;
import com.norletor.boardtoolid.ToolID;
import com.norletor.kappiq.analytics.MixPanelWrapper;
import com.norletor.smartsystemui.R;

/**
 * A convenience class for managing common mix panel interaction in CCB system UI.
 */

public class MixPanelUtil {

    private final static String REGULAR_PEN = "Regular Pen";
    private final static String CALLIGRAPHIC_PEN = "Calligraphic Pen";

    private final Context applicationContext;

    /**
     * Process-wide instance. The first caller's context initializes it, and later context
     * arguments are ignored.
     */
    private static MixPanelUtil mixPanelUtilInstance;

    public static MixPanelUtil getInstance(Context context) {

        if (mixPanelUtilInstance == null) {
            synchronized (MixPanelUtil.class) {
                if (mixPanelUtilInstance == null) {
                    mixPanelUtilInstance = new MixPanelUtil(context);
                }
            }
        }

        return mixPanelUtilInstance;
    }

    private MixPanelUtil(Context context) {

        // Keeps the application context rather than the one passed in, so the singleton holds no
        // shorter-lived context.
        applicationContext = context.getApplicationContext();

        // Runs once, when the singleton is first created.
        MixPanelWrapper.initializeCommonData(context);
    }

    public void trackWithRString(int mixPanelEventId) {

        MixPanelWrapper.track(applicationContext, mixPanelEventId);
    }

    /**
     * Pen type 0 maps to Regular Pen and any other value to Calligraphic Pen. The color is sent in
     * %#x form, e.g. 0xFF000000 as "0xff000000".
     */
    public void trackToolChanged(ToolID id, PenProperties penProperties) {

        // Pen type 0 is the regular pen
        Pair<Integer, Object>[] properties = new Pair[] {
                new Pair<>(R.string.mpproperty_tool_type, id.getToolType().name()),
                new Pair<>(R.string.mpproperty_preferred_tool_color_name, id.getPreferredToolColorIndex().name()),
                new Pair<>(R.string.mpproperty_pen_type,
                        penProperties.getPenType() == 0 ? REGULAR_PEN : CALLIGRAPHIC_PEN),
                new Pair<>(R.string.mpproperty_color, String.format("%#x", penProperties.getColor())),
                new Pair<>(R.string.mpproperty_thickness, penProperties.getThickness()),
                new Pair<>(R.string.mpproperty_highlighter_type, penProperties.getHighlighterType().name())
        };
        MixPanelWrapper.track(applicationContext, R.string.mpevent_pen_properties_change, properties);
    }

    public void trackFingerInkingEnable(boolean isEnable){

        // The flag is sent as the string "true" or "false".
        Pair<Integer, Object>[] properties = new Pair[] {
                new Pair<>(R.string.mpproperty_enable, Boolean.toString(isEnable))
        };
        MixPanelWrapper.track(applicationContext, R.string.mpevent_finger_inking_enable, properties);
    }
}
