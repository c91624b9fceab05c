/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar.buttons.enums;

/**
 * Where an app asks its custom button to go on the bar.
 */
public enum ButtonRegion {
    BUTTON_REGION_TOP,
    BUTTON_REGION_MIDDLE,
    BUTTON_REGION_BOTTOM
}
