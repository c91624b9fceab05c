/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.buttons;

import android.os.Bundle;
import android.os.Message;
import android.widget.RemoteViews;

import com.norletor.commoncommandbar.buttons.enums.ButtonRegion;
import com.norletor.commoncommandbar.buttons.enums.ButtonState;

/**
 * A button and the properties a request sets on it. Unset properties are null and leave the
 * button's current value alone.
 *
 * <p>Button messages (301 add, 303 visibility, 304 enabled, 305 text, 306 state, 307 image,
 * 308 remote views) carry their fields in the message data under the KEY_ names. 301 may carry any
 * of them; every other message reads only its own field.
 */
public class ButtonInfo {

    public static final String KEY_BUTTON_ID = "command_bar_button_id";
    public static final String KEY_PACKAGE = "command_bar_package";
    public static final String KEY_VISIBLE = "command_bar_button_visible";
    public static final String KEY_ENABLED = "command_bar_button_enabled";
    public static final String KEY_STATE = "command_bar_button_state";
    public static final String KEY_TEXT = "command_bar_button_text";
    public static final String KEY_IMAGE = "command_bar_button_image";
    public static final String KEY_IMAGE_COLOR_FILTER = "command_bar_button_image_color_filter";
    public static final String KEY_REMOTE_VIEWS = "command_bar_button_remote_views";
    public static final String KEY_REGION = "command_bar_button_region";

    private String buttonId;
    private String packageName;
    private Boolean visible;
    private Boolean enabled;
    private ButtonState state;
    private String text;
    private Integer imageResourceId;
    private Boolean imageColorFilterEnabled;
    private RemoteViews remoteViews;
    private ButtonRegion region;

    private ButtonInfo(String buttonId) {
        this.buttonId = buttonId;
    }

    /**
     * Reads a button message; null when the data names no button.
     */
    public static ButtonInfo parseButtonMessage(Message msg, int what) {
        Bundle data = msg.getData();
        String buttonId = data.getString(KEY_BUTTON_ID);
        if (buttonId == null) {
            return null;
        }
        ButtonInfo info = new ButtonInfo(buttonId);
        info.packageName = data.getString(KEY_PACKAGE);
        boolean all = what == 301;
        if ((all || what == 303) && data.containsKey(KEY_VISIBLE)) {
            info.visible = data.getBoolean(KEY_VISIBLE);
        }
        if ((all || what == 304) && data.containsKey(KEY_ENABLED)) {
            info.enabled = data.getBoolean(KEY_ENABLED);
        }
        if ((all || what == 305) && data.containsKey(KEY_TEXT)) {
            info.text = data.getString(KEY_TEXT);
        }
        if ((all || what == 306) && data.containsKey(KEY_STATE)) {
            info.state = ButtonState.valueOf(data.getString(KEY_STATE));
        }
        if ((all || what == 307) && data.containsKey(KEY_IMAGE)) {
            info.imageResourceId = data.getInt(KEY_IMAGE);
        }
        if ((all || what == 308) && data.containsKey(KEY_REMOTE_VIEWS)) {
            info.remoteViews = data.getParcelable(KEY_REMOTE_VIEWS);
        }
        if (all && data.containsKey(KEY_IMAGE_COLOR_FILTER)) {
            info.imageColorFilterEnabled = data.getBoolean(KEY_IMAGE_COLOR_FILTER);
        }
        if (all && data.containsKey(KEY_REGION)) {
            info.region = ButtonRegion.valueOf(data.getString(KEY_REGION));
        }
        return info;
    }

    public String getButtonId() {
        return buttonId;
    }

    public String getPackageName() {
        return packageName;
    }

    public Boolean getVisible() {
        return visible;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public ButtonState getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    public Integer getImageResourceId() {
        return imageResourceId;
    }

    public Boolean getImageColorFilterEnabled() {
        return imageColorFilterEnabled;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public ButtonRegion getRegion() {
        return region;
    }

    @Override
    public String toString() {
        return "ButtonInfo{id=" + buttonId + ", package=" + packageName + ", visible=" + visible
                + ", enabled=" + enabled + ", state=" + state + ", text=" + text
                + ", image=" + imageResourceId + ", region=" + region + "}";
    }

    public static class ButtonInfoBuilder {
        private final ButtonInfo info;

        public ButtonInfoBuilder(String buttonId) {
            info = new ButtonInfo(buttonId);
        }

        public ButtonInfoBuilder withVisible(boolean visible) {
            info.visible = visible;
            return this;
        }

        public ButtonInfo build() {
            return info;
        }
    }
}
