/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.buttons;

import android.os.Bundle;
import android.os.Message;

import com.norletor.commoncommandbar.buttons.enums.ButtonState;

/**
 * A click on a bar button, sent to apps as message 302 whose data holds the KEY_ fields. A
 * click-outside event tells the other listeners that a button not theirs was clicked.
 */
public class ButtonChangeEvent {

    public static final int MSG_BUTTON_CHANGE = 302;

    public static final String KEY_BUTTON_ID = "command_bar_button_id";
    public static final String KEY_POINTER = "command_bar_pointer_id";
    public static final String KEY_TOOL = "command_bar_tool_type";
    public static final String KEY_POSITION = "command_bar_button_position";
    public static final String KEY_STATE = "command_bar_button_state";
    public static final String KEY_CLICK_OUTSIDE = "command_bar_click_outside";

    private final String buttonId;
    private int pointerId;
    private int toolType;
    private int[] position = new int[4];
    private ButtonState state = ButtonState.BUTTON_STATE_NORMAL;
    private boolean clickOutside;

    private ButtonChangeEvent(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonId() {
        return buttonId;
    }

    public Message createButtonChangeEventMessage() {
        Bundle data = new Bundle();
        data.putString(KEY_BUTTON_ID, buttonId);
        data.putInt(KEY_POINTER, pointerId);
        data.putInt(KEY_TOOL, toolType);
        data.putIntArray(KEY_POSITION, position.clone());
        data.putString(KEY_STATE, state.name());
        data.putBoolean(KEY_CLICK_OUTSIDE, clickOutside);
        Message msg = Message.obtain(null, MSG_BUTTON_CHANGE);
        msg.setData(data);
        return msg;
    }

    /**
     * The same click, marked as outside the receiver's buttons.
     */
    public ButtonChangeEvent createClickOutsideEvent() {
        ButtonChangeEvent outside = new ButtonChangeEvent(buttonId);
        outside.pointerId = pointerId;
        outside.toolType = toolType;
        outside.position = position.clone();
        outside.state = state;
        outside.clickOutside = true;
        return outside;
    }

    public static class ButtonChangeEventBuilder {
        private final ButtonChangeEvent event;

        public ButtonChangeEventBuilder(String buttonId) {
            event = new ButtonChangeEvent(buttonId);
        }

        public ButtonChangeEventBuilder withPointer(int pointerId) {
            event.pointerId = pointerId;
            return this;
        }

        public ButtonChangeEventBuilder withTool(int toolType) {
            event.toolType = toolType;
            return this;
        }

        public ButtonChangeEventBuilder withPosition(int left, int top, int right, int bottom) {
            event.position = new int[]{left, top, right, bottom};
            return this;
        }

        public ButtonChangeEventBuilder withState(ButtonState state) {
            event.state = state;
            return this;
        }

        public ButtonChangeEvent build() {
            return event;
        }
    }
}
