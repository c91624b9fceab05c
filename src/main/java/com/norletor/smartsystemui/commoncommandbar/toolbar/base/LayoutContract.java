package com.norletor.smartsystemui.commoncommandbar.toolbar.base;

import android.view.View;

public class LayoutContract implements ToolbarLayout.ChildContract {

    private final View view;
    private ToolbarLayout.ChildLocation location = ToolbarLayout.ChildLocation.BottomAboveDivider;
    private ToolbarLayout toolbarLayout;

    LayoutContract(View view) {
        this.view = view;
    }

    @Override
    public ToolbarLayout.ChildLocation getLocation() {
        return location;
    }

    @Override
    public void setLocation(ToolbarLayout.ChildLocation location) {
        // Notify the parent before storing the new value, because childLocationChanged reads
        // getLocation() to find the old container to remove the view from.
        if (toolbarLayout != null) {
            toolbarLayout.childLocationChanged(view, this, location);
        }

        this.location = location;
    }

    @Override
    public void setParent(ToolbarLayout toolbarLayout) {
        this.toolbarLayout = toolbarLayout;
    }
}
