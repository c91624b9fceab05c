/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * The bar's state (visible, minimizable, width), sent to state listeners as message 204.
 */
public class StateChangeEvent {

    public static final int MSG_STATE_CHANGE = 204;

    public static final String KEY_VISIBLE = "command_bar_visible";
    public static final String KEY_MINIMIZABLE = "command_bar_minimizable";
    public static final String KEY_WIDTH = "command_bar_width";

    private boolean visible;
    private boolean minimizable;
    private float width;

    public Message createStateChangeEventMessage() {
        Bundle data = new Bundle();
        data.putBoolean(KEY_VISIBLE, visible);
        data.putBoolean(KEY_MINIMIZABLE, minimizable);
        data.putFloat(KEY_WIDTH, width);
        Message msg = Message.obtain(null, MSG_STATE_CHANGE);
        msg.setData(data);
        return msg;
    }

    public static class StateChangeEventBuilder {
        private final StateChangeEvent event = new StateChangeEvent();

        public StateChangeEventBuilder withVisibility(boolean visible) {
            event.visible = visible;
            return this;
        }

        public StateChangeEventBuilder withMinimizable(boolean minimizable) {
            event.minimizable = minimizable;
            return this;
        }

        public StateChangeEventBuilder withWidth(float width) {
            event.width = width;
            return this;
        }

        public StateChangeEvent build() {
            return event;
        }
    }
}
