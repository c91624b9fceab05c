package com.norletor.smartsystemui.commoncommandbar.toolbar.button;

/**
 * Button views whose label ButtonManager sets from the ButtonInfo text.
 */
public interface ITextViewHolder {

    void setText(String text);
}
