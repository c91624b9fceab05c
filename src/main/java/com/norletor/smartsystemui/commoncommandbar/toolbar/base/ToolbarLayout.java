package com.norletor.smartsystemui.commoncommandbar.toolbar.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norletor.commoncommandbar.buttons.ButtonValues;
import com.norletor.smartsystemui.R;

import java.util.ArrayList;
import java.util.List;

public class ToolbarLayout extends LinearLayout {
    private static final String TAG = "ToolbarLayout";

    private LinearLayout topLayout;
    private LinearLayout topAboveDividerLayout;
    private LinearLayout topBelowDividerLayout;
    private LinearLayout centerContainerLayout;
    private LinearLayout centerTopLayout;
    private LinearLayout centerLayout;
    private LinearLayout centerBottomLayout;
    private LinearLayout bottomLayout;
    private LinearLayout bottomAboveDividerLayout;
    private LinearLayout bottomBelowDividerLayout;

    private View dividerTop;
    private View dividerCenterTop;
    private View dividerCenterBottom;
    private View dividerBottom;

    private int defaultButtonsWidth;
    private int defaultButtonsHeight;
    private int marginVertical;

    private List<View> toolbarButtons = new ArrayList<>();

    private boolean isInitialized;

    public ToolbarLayout(Context context) {
        this(context, null);
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar, this, true);

        // This is set only after inflating. The inflated children reach addView while it is false
        // and go straight into this LinearLayout. From here on, every addView is routed to a
        // location container.
        isInitialized = true;

        defaultButtonsWidth = getResources().getDimensionPixelSize(R.dimen.toolbar_width);
        defaultButtonsHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_button_height);
        marginVertical = getResources().getDimensionPixelSize(R.dimen.toolbar_button_margin_vertical);

        topLayout = findViewById(R.id.layout_top);
        topAboveDividerLayout = findViewById(R.id.layout_top_above_divider);
        topBelowDividerLayout = findViewById(R.id.layout_top_below_divider);
        centerContainerLayout = findViewById(R.id.layout_center_container);
        centerTopLayout = findViewById(R.id.layout_center_top);
        centerLayout = findViewById(R.id.layout_center);
        centerBottomLayout = findViewById(R.id.layout_center_bottom);
        bottomLayout = findViewById(R.id.layout_bottom);
        bottomAboveDividerLayout = findViewById(R.id.layout_bottom_above_divider);
        bottomBelowDividerLayout = findViewById(R.id.layout_bottom_below_divider);

        dividerTop = findViewById(R.id.divider0);
        dividerCenterTop = findViewById(R.id.divider1);
        dividerCenterBottom = findViewById(R.id.divider2);
        dividerBottom = findViewById(R.id.divider3);
    }

    public void removeApplicationButtons() {
        int idx = 0;
        // idx advances only when a button is kept, because removing one shifts the next into idx.
        // Tags must be Strings or null, or the cast throws. The back button and global buttons
        // stay.
        while (true) {
            if (idx >= toolbarButtons.size()) {
                return;
            }
            View chBtn = toolbarButtons.get(idx);
            String toolbarId = (String) chBtn.getTag();
            if (!"button_id_back".equals(toolbarId) && ! ButtonValues.globalButtons.contains(toolbarId)) {
                // This removes the button from its location container and clears its parent. The
                // list entry is dropped on the next line.
                removeView(chBtn);
                toolbarButtons.remove(chBtn);
            } else {
                idx++;
            }
        }
    }

    /**
     * INVISIBLE keeps each divider's space. The top divider depends only on the above-divider
     * container and the bottom one only on the below-divider container. The two center dividers
     * depend on all three center containers.
     */
    public void updateDividers() {
        int topDividerVisibility = getVisibleChildCount(topAboveDividerLayout) > 0 ? View.VISIBLE : View.INVISIBLE;
        dividerTop.setVisibility(topDividerVisibility);

        int centerDividerVisibility = this.getWholeLocationVisibleChildCount(ChildLocation.Center) > 0 ? View.VISIBLE : View.INVISIBLE;
        dividerCenterTop.setVisibility(centerDividerVisibility);
        dividerCenterBottom.setVisibility(centerDividerVisibility);

        int bottomDividerVisibility = getVisibleChildCount(bottomBelowDividerLayout) > 0 ? View.VISIBLE : View.INVISIBLE;
        dividerBottom.setVisibility(bottomDividerVisibility);
    }

    public void updateParentVisibility(View view) {
        // The view must implement ChildContract, or the cast throws ClassCastException.
        ChildContract ch = (ChildContract) view;
        ChildLocation chLocation = ch.getLocation();
        ViewGroup layout = getLocationContainer(chLocation);
        if (layout != null) {
            updateParentVisibility(layout, chLocation);
        }
    }

    private void updateParentVisibility(ViewGroup layout, ChildLocation chLocation) {
        int visibility = getWholeLocationVisibleChildCount(chLocation) > 0 ? View.VISIBLE : View.INVISIBLE;
        // The wrapper around the container is hidden when the whole top, center or bottom group
        // has no visible child. INVISIBLE keeps the group's space.
        ViewGroup layoutContainer = (ViewGroup) layout.getParent();
        layoutContainer.setVisibility(visibility);
    }

    private int getVisibleChildCount(ViewGroup layout) {
        int result = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                result++;
            }
        }

        return result;
    }

    private int getWholeLocationVisibleChildCount(ChildLocation chLocation) {
        int result = 0;
        switch (chLocation) {
            case TopAboveDivider:
            case TopBelowDivider:
                result = getVisibleChildCount(topAboveDividerLayout) + getVisibleChildCount(topBelowDividerLayout);
                break;
            case CenterTop:
            case Center:
            case CenterBottom:
                result = getVisibleChildCount(centerTopLayout) + getVisibleChildCount(centerLayout) + getVisibleChildCount(centerBottomLayout);
                break;
            case BottomAboveDivider:
            case BottomBelowDivider:
                result = getVisibleChildCount(bottomAboveDividerLayout) + getVisibleChildCount(bottomBelowDividerLayout);
                break;
        }

        return result;
    }

    /**
     * This returns the live list. Its order decides where a button lands when it moves to another
     * location.
     */
    public List<View> getToolbarButtons () {
        return toolbarButtons;
    }

    public interface ChildContract {
        ChildLocation getLocation();

        void setLocation(ChildLocation location);

        void setParent(ToolbarLayout toolbarLayout);
    }

    public enum ChildLocation {
        TopAboveDivider,
        TopBelowDivider,
        CenterTop,
        Center,
        CenterBottom,
        BottomAboveDivider,
        BottomBelowDivider
    }

    public void setToolbarColor(int color) {
        setBackgroundColor(color);
    }

    public void setDividerColor(int color) {
        dividerTop.setBackgroundColor(color);
        dividerCenterTop.setBackgroundColor(color);
        dividerCenterBottom.setBackgroundColor(color);
        dividerBottom.setBackgroundColor(color);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // After inflation, a child's position inside a container comes from toolbarButtons order,
        // so explicit indexes are refused.
        if (isInitialized) {
            throw new UnsupportedOperationException("Only add view to the end is supported");
        }

        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int index) {
        if (isInitialized) {
            throw new UnsupportedOperationException("Only add view to the end is supported");
        }

        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The supplied params are ignored, because addViewInternal sizes the child to the toolbar
        // defaults.
        if (isInitialized) {
            addView(child);
        } else {
            super.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isInitialized) {
            addView(child);
        }  else {
            super.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child) {
        if (!isInitialized) {
            super.addView(child);
            return;
        }

        if (!(child instanceof ChildContract)) {
            throw new IllegalArgumentException("Unsupported view");
        }

        // A button that is already tracked is ignored, so it is never added twice.
        if (this.toolbarButtons.contains(child)) {
            return;
        }

        ChildContract chButton = (ChildContract) child;

        // The parent is set first so that later setLocation calls on the child move it within this
        // toolbar.
        chButton.setParent(this);

        // A position of -1 appends the child at the end of its location's container.
        addViewInternal(child, chButton.getLocation(), -1);

        this.toolbarButtons.add(child);
    }

    @Override
    public void removeView(View child) {
        // A view that is not a ChildContract throws ClassCastException here. The view stays in
        // toolbarButtons.
        ChildContract chButton = (ChildContract) child;
        removeView(child, chButton.getLocation());
    }

    private void removeView(View child, ChildLocation childLocation)
    {
        ViewGroup layout = getLocationContainer(childLocation);

        if (layout != null) {
            layout.removeView(child);

            updateParentVisibility(layout, childLocation);
        }

        if (child instanceof ChildContract) {
            ((ChildContract)child).setParent(null);
        }
    }

    private void addViewInternal(View child, ChildLocation childLocation, int position) {
        //TODO consider using buttons bound values like width, height etc.
        if (child instanceof ImageView) {
            ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER);
        }

        MarginLayoutParams chLparams;
        // Existing params must be MarginLayoutParams and are changed in place. Width and height
        // are always reset to the defaults, and only vertical margins are applied.
        MarginLayoutParams params = (MarginLayoutParams)child.getLayoutParams();
        if (params == null) {
            chLparams = new LinearLayout.LayoutParams(defaultButtonsWidth, defaultButtonsHeight);
        } else {
            params.width = defaultButtonsWidth;
            params.height = defaultButtonsHeight;
            chLparams = params;
        }
        chLparams.setMargins(0, marginVertical, 0, marginVertical);

        ViewGroup layout = getLocationContainer(childLocation);
        if (layout != null) {
            layout.addView(child, position, chLparams);

            updateParentVisibility(layout, childLocation);
        }
    }

    private List<View> findViewsByLocation(ChildLocation childLocation) {
        // This is a copy of the container's children as they are at this moment.
        List<View> result = new ArrayList<View>();
        ViewGroup layout = getLocationContainer(childLocation);
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                result.add(layout.getChildAt(i));
            }
        }

        return result;
    }

    private ViewGroup getLocationContainer(ChildLocation chLocation) {
        ViewGroup layout = null;
        // A null location makes this switch throw NullPointerException.
        switch (chLocation) {
            case TopAboveDivider:
                layout = topAboveDividerLayout;
                break;
            case TopBelowDivider:
                layout = topBelowDividerLayout;
                break;
            case CenterTop:
                layout = centerTopLayout;
                break;
            case Center:
                layout = centerLayout;
                break;
            case CenterBottom:
                layout = centerBottomLayout;
                break;
            case BottomAboveDivider:
                layout = bottomAboveDividerLayout;
                break;
            case BottomBelowDivider:
                layout = bottomBelowDividerLayout;
                break;
        }

        return layout;
    }

    /**
     * This must run before the child's stored location changes, because chButton.getLocation()
     * must still name the old container to remove from.
     */
    void childLocationChanged(View child, ChildContract chButton, ChildLocation newLocation) {
        //remove child from the old location
        removeView(child, chButton.getLocation());

        List<View> views = findViewsByLocation(newLocation);
        int indexOfButton = this.toolbarButtons.indexOf(child);
        // An untracked view is removed but not added back.
        if (indexOfButton == -1) {
            return;
        }

        // j is the first view in the new container that comes later in toolbarButtons, which keeps
        // each container in toolbarButtons order. With toolbarButtons [A, B, C, D], moving C into
        // a container holding [A, D] gives j = 1 and [A, C, D].
        int j = 0;
        for (; j < views.size(); j++) {
            View chBtn = views.get(j);
            if (this.toolbarButtons.indexOf(chBtn) > indexOfButton) {
                break;
            }
        }

        //add child to the new location
        chButton.setLocation(newLocation);
        // The setLocation call above only stores the value and does not call back into this
        // method, because removeView already cleared the child's parent. The parent is set again
        // afterwards, so that a later move comes back here.
        addViewInternal(child, chButton.getLocation(), j);
        chButton.setParent(this);
    }
}
