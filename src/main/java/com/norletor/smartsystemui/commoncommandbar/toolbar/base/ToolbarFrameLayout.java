package com.norletor.smartsystemui.commoncommandbar.toolbar.base;

import android.content.Context;
import android.util.AttributeSet;

import com.norletor.smartsystemui.commoncommandbar.toolbar.base.componentsfortoolbar.RadialRippleView;

public class ToolbarFrameLayout extends RadialRippleView implements ToolbarLayout.ChildContract {
    /**
     * Location state lives in a LayoutContract bound to this view, so moves reported to
     * ToolbarLayout carry this view. The field is assigned only after the super constructor
     * returns, so it is null during RadialRippleView's constructor.
     */
    private ToolbarLayout.ChildContract childContract = new LayoutContract(this);

    public ToolbarFrameLayout(Context context) {
        super(context);
    }

    public ToolbarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
