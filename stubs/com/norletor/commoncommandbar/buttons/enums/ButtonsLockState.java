/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.buttons.enums;

/**
 * Lock of the global buttons: none, disabled or hidden.
 */
public enum ButtonsLockState {
    BUTTONS_LOCK_NONE,
    BUTTONS_LOCK_DISABLED,
    BUTTONS_LOCK_HIDDEN
}
