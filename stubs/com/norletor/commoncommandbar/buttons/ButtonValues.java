/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.buttons;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ButtonValues {

    /**
     * System panels owned by one app each and kept on the bar across apps.
     */
    public static final Set<String> globalButtons = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            "button_user_panel",
            "button_notifications",
            "button_widget_panel",
            "button_class_panel",
            "button_recents",
            "button_acetate_global",
            "button_settings_global",
            "button_student_panel",
            "button_pairing",
            "button_share_panel")));

    /**
     * Ids with a built-in look on the bar (the global ones among them); any other id is a custom
     * button.
     */
    public static final Set<String> standartButtons;

    static {
        Set<String> standard = new LinkedHashSet<>(Arrays.asList(
                "button_id_back",
                "button_pen_tool",
                "button_wb_snapshot",
                "button_marquee_tool",
                "button_activity_restart",
                "button_activity_settings_panel",
                "button_game_elements",
                "button_add_new",
                "button_next_page",
                "button_prev_page",
                "button_page_sorter_panel",
                "button_lobby"));
        standard.addAll(globalButtons);
        standartButtons = Collections.unmodifiableSet(standard);
    }
}
