/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.buttons.enums;

public enum ButtonState {
    BUTTON_STATE_NORMAL,
    BUTTON_STATE_TOGGLED
}
