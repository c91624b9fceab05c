package com.norletor.smartsystemui.commoncommandbar.toolbar.base;

import android.content.Context;
import android.util.AttributeSet;

import com.norletor.smartsystemui.commoncommandbar.toolbar.base.componentsfortoolbar.VectorImageWorkaroundButton;

/**
 * Image button for the toolbar. Location state lives in a LayoutContract bound to this view, as in
 * ToolbarFrameLayout, so moves reported to ToolbarLayout carry this view.
 */
public class ToolbarButton extends VectorImageWorkaroundButton implements ToolbarLayout.ChildContract {

    private ToolbarLayout.ChildContract childContract = new LayoutContract(this);

    public ToolbarButton(Context context) {
        super(context);
    }

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ToolbarLayout.ChildLocation getLocation() {
        return childContract.getLocation();
    }

    @Override
    public void setLocation(ToolbarLayout.ChildLocation location) {
        childContract.setLocation(location);
    }

    @Override
    public void setParent(ToolbarLayout toolbarLayout) {
        childContract.setParent(toolbarLayout);
    }
}
