/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar;

import com.norletor.commoncommandbar.buttons.ButtonChangeEvent;

public interface ICommonCommandBarListener {
    void onButtonStateChanged(ButtonChangeEvent buttonEvent);
}
