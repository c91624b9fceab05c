package com.norletor.smartsystemui.commoncommandbar.toolbar.button.penpicker;

import android.content.Context;
import android.provider.Settings;

import com.norletor.commonframework.beta.BetaFeatureHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Static checks keyed by the calling app's package name.
 */
public class PenPickerUtils {
    private static final String OOBE_PACKAGE = "com.norletor.smartsetupwizard";
    private static final String CALIBRATION_PACKAGE = "com.norletor.smartcalibration";
    private static final String INPUT_PACKAGE = "com.norletor.videoinput";
    private static final String CURTAIN_PACKAGE = "com.norletor.smartcurtain";
    private static final String CCB_TEST_APP_PACKAGE = "com.norletor.commoncommandbarapp";
    private static final String NOTEBOOK_PLAYER_PACKAGE = "com.norletor.notebookplayer";
    private static final String KAPP_APP_PACKAGE = "com.norletor.enw.kapp";

    private static final List<String> PACKAGES_WITHOUT_TOASTS = Arrays.asList(OOBE_PACKAGE, CALIBRATION_PACKAGE,
            INPUT_PACKAGE, CURTAIN_PACKAGE);

    private static final List<String> PACKAGES_WITH_INK_TYPES = Arrays.asList(NOTEBOOK_PLAYER_PACKAGE,
            CCB_TEST_APP_PACKAGE);

    private static final List<String> PACKAGES_WITH_FINGER_INK = Arrays.asList(NOTEBOOK_PLAYER_PACKAGE,
            CCB_TEST_APP_PACKAGE);

    /**
     * A package not in the list, including null, counts as supporting toasts.
     */
    public static boolean areToastsSupported(String packageName) {
        return !PACKAGES_WITHOUT_TOASTS.contains(packageName);
    }

    /**
     * @param packageName name of package to check
     * @return true if the package supports ink types
     */
    public static boolean isInkTypesSupported(String packageName) {
        // Only the listed packages return true; any other package, or null, gives false.
        return PACKAGES_WITH_INK_TYPES.contains(packageName);
    }


    /**
     * The context is not used; only the package list decides.
     */
    public static boolean isFingerInkSupportedByPackage(Context context, String packageName) {
        return PACKAGES_WITH_FINGER_INK.contains(packageName);
    }

    public static boolean isFingerInkSupportedBySettings(Context context) {
        // The setting defaults to 1 when absent, so it is on unless set to 0 or below. The beta
        // feature must also be on, and it is only checked when the setting passes.
        return Settings.Secure.getInt(context.getContentResolver(), "com.smart.fingerInking", 1)>0 &&
                BetaFeatureHelper.isFeatureEnabled(context, "notebook_finger_inking");
    }

}
