/*
 * Keeps a separate color and thickness for the pen and for the highlighter, and exposes whichever
 * pair the current ink type selects as the bindable color and thickness. Switching inkType swaps
 * the active pair in. setColor and setThickness write back into the pair of the current type, so
 * switching away and back restores it. Thickness is held as an InkThickness enum for the UI and
 * converted to and from pixels by InkThicknessProvider using the stored Resources. Each setter
 * raises its BR property so bound views refresh.
 */
package com.norletor.penpicker.internal;

import android.content.res.Resources;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.norletor.penpicker.BR;
import com.norletor.penpicker.Location;
import com.norletor.penpicker.storage.InkProperties;

import java.util.Arrays;

/**
 * Holds current state of ink properties selector.
 */
public class InkPropertiesViewState extends BaseObservable
{
    /**
     * The three UI steps; InkThicknessProvider maps each to a pixel size for the current ink type.
     */
    public enum InkThickness
    {
        THICKNESS_MIN,
        THICKNESS_MED,
        THICKNESS_MAX
    }

    // Resources are used to convert enum <-> int
    private Resources resources;

    // ink type, currently being used by the picker
    private int inkType;

    // color of the pen, independent of the color
    // currently in use
    private int penColor;

    // highlighter color, used when the picker is in highlighter mode
    private int highlighterColor;

    // pen thickness, independent of the thickness
    // currently in use
    private int penThickness;

    // highlighter thickness, used when the picker is in highlighter mode
    private int highlighterThickness;
    /**
     * Held by reference, not copied; element 0 seeds customColor, so the array must be non-null
     * and non-empty.
     */
    private int[] recentColors;

    // color currently in use
    private int color;

    // thickness currently in use
    private InkThickness thickness;

    // custom color
    private int customColor;

    // flag which controls if finger ink will be enabled
    private boolean fingerInkEnabled;

    // indicates the location of the views elements
    private Location location = Location.Right;

    public InkPropertiesViewState(Resources resources, int inkType, int color, int defaultColor, int thickness,
                                  int[] recentColors, Location location, int highlighterColor,
                                  int highlighterThickness, boolean fingerInkEnabled)
    {
        // Delegates, then replaces the default Right location.
        this(resources, inkType, color, defaultColor, thickness, recentColors, highlighterColor,
                highlighterThickness, fingerInkEnabled);
        this.location = location;
    }

    public InkPropertiesViewState(Resources resources, int inkType, int penColor, int defaultColor, int penThickness,
                                  int[] recentColors, int highlighterColor, int highlighterThickness, boolean fingerInkEnabled)
    {
        this.resources = resources;

        this.inkType = inkType;

        this.penColor = penColor;
        this.penThickness = penThickness;

        this.highlighterColor = highlighterColor;
        this.highlighterThickness = highlighterThickness;

        this.recentColors = recentColors;
        this.customColor = recentColors[0];

        if (inkType == InkProperties.INK_TYPE_HIGHLIGHTER)
        {
            this.color = highlighterColor;
            // The stored pixel thickness of the active type is turned into its enum step.
            this.thickness = InkThicknessProvider.getEnumThickness(inkType, highlighterThickness, resources);
        } else
        {
            this.color = penColor;
            this.thickness = InkThicknessProvider.getEnumThickness(inkType, penThickness, resources);
        }
        this.fingerInkEnabled = fingerInkEnabled;
    }

    @Bindable
    public int getInkType()
    {
        return this.inkType;
    }

    public void setInkType(int inkType)
    {
        // An unchanged type returns early, so no notifications are raised.
        if (this.inkType == inkType)
        {
            return;
        }
        this.inkType = inkType;

        if (this.inkType == InkProperties.INK_TYPE_HIGHLIGHTER)
        {
            this.color = this.highlighterColor;
            this.thickness = InkThicknessProvider.getEnumThickness(inkType, this.highlighterThickness, this.resources);
        } else
        {
            this.color = this.penColor;
            this.thickness = InkThicknessProvider.getEnumThickness(inkType, this.penThickness, this.resources);
        }

        // Color and thickness are notified too, since both were swapped with the type.
        this.notifyPropertyChanged(BR.inkType);
        this.notifyPropertyChanged(BR.color);
        this.notifyPropertyChanged(BR.thickness);
    }

    @Bindable
    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        // Notifies even when the color is unchanged; the value is also saved into the slot of the
        // current ink type.
        this.color = color;

        if (this.inkType == InkProperties.INK_TYPE_HIGHLIGHTER)
        {
            this.highlighterColor = this.color;
        } else
        {
            this.penColor = this.color;
        }

        this.notifyPropertyChanged(BR.color);
    }

    @Bindable
    public int getCustomColor()
    {
        return customColor;
    }

    public void setCustomColor(int color)
    {
        this.customColor = color;
        // Also becomes the current color, so both color and customColor are notified.
        this.setColor(color);

        this.notifyPropertyChanged(BR.customColor);
    }

    @Bindable
    public InkThickness getThickness()
    {
        return thickness;
    }

    public void setThickness(InkThickness thickness)
    {
        this.thickness = thickness;
        if (this.inkType == InkProperties.INK_TYPE_HIGHLIGHTER)
        {
            // The enum is stored back as pixels for the active type, so switching types later
            // restores this step.
            this.highlighterThickness = InkThicknessProvider.getPixelThickness(this.inkType, thickness, this.resources);
        } else
        {
            this.penThickness = InkThicknessProvider.getPixelThickness(this.inkType, thickness, this.resources);
        }

        this.notifyPropertyChanged(BR.thickness);
    }

    public int getPenColor()
    {
        return penColor;
    }

    public int getHighlighterColor()
    {
        return highlighterColor;
    }

    public int getPenThickness()
    {
        return penThickness;
    }

    public int getHighlighterThickness()
    {
        return highlighterThickness;
    }

    @Bindable
    public boolean getFingerInkEnabled()
    {
        return fingerInkEnabled;
    }

    public void setFingerInkEnabled(boolean isEnabled)
    {
        // Notifies unconditionally.
        this.fingerInkEnabled = isEnabled;

        this.notifyPropertyChanged(BR.fingerInkEnabled);
    }

    @Bindable
    public Location getLocation()
    {
        return this.location;
    }

    @Bindable
    public int[] getRecentColors()
    {
        return this.recentColors;
    }

    @Override
    public String toString()
    {
        // The pen color and current color print as six hex digits with alpha masked off, so
        // 0xFF00FF00 prints #00FF00; other colors print as raw ints.
        return "InkPropertiesViewState{" +
                "resources=" + resources +
                ", inkType=" + inkType +
                ", penColor=" + String.format("#%06X", (0xFFFFFF & penColor)) +
                ", highlighterColor=" + highlighterColor +
                ", penThickness=" + penThickness +
                ", highlighterThickness=" + highlighterThickness +
                ", recentColors=" + Arrays.toString(recentColors) +
                ", color=" + String.format("#%06X", (0xFFFFFF & color)) +
                ", thickness=" + thickness +
                ", customColor=" + customColor +
                ", location=" + location +
                '}';
    }
}
