/*
 * Immutable stroke settings that keep both a pen pair and a highlighter pair of color and
 * thickness, plus the ink type that decides which pair is active. When ink types are unsupported,
 * the constructor forces the regular type and getColor/getThickness return the pen pair; otherwise
 * a highlighter type switches them to the highlighter pair. The static converter turns these
 * values into PenProperties, matching a highlighter color against the HighlighterType values.
 */
package com.norletor.penpicker.storage;

import com.norletor.bindings.cwbdocument.HighlighterType;
import com.norletor.bindings.whiteboard.tools.PenProperties;

/**
 * Class for storing stroke data including ink format.
 */
public class InkProperties {
    /**
     * Ink type codes; ToastsManager switches on these same three values and throws for any other,
     * including 0.
     */
    public final static int INK_TYPE_REGULAR = 1;
    public final static int INK_TYPE_HIGHLIGHTER = 2;
    public final static int INK_TYPE_INK2TEXT = 3;

    private final int inkType;
    private final int penColor;
    private final int penThickness;
    private final int highlighterColor;
    private final int highlighterThickness;
    /**
     * Kept as well as the coerced type so equality and the active-pair getters can take it into
     * account.
     */
    private final boolean inkTypesSupported;

    public InkProperties(int inkType,
                         int penColor,
                         int penThickness,
                         int highlighterColor,
                         int highlighterThickness,
                         boolean inkTypesSupported) {
        // Example: inkType 2 with inkTypesSupported false stores 1, so getInkType() reports
        // regular.
        this.inkType = !inkTypesSupported ? INK_TYPE_REGULAR : inkType;
        this.penColor = penColor;
        this.penThickness = penThickness;
        this.highlighterColor = highlighterColor;
        this.highlighterThickness = highlighterThickness;
        this.inkTypesSupported = inkTypesSupported;
    }

    public int getInkType() {
        return inkType;
    }

    public int getColor() {
        // Example: inkTypesSupported true, inkType 2, highlighterColor H, penColor P returns H;
        // any other combination returns P.
        return inkTypesSupported
                && inkType == INK_TYPE_HIGHLIGHTER ? highlighterColor : penColor;
    }

    public int getThickness() {
        return inkTypesSupported
                && inkType == INK_TYPE_HIGHLIGHTER ? highlighterThickness : penThickness;
    }

    public int getPenColor() {
        return penColor;
    }

    public int getPenThickness() {
        return penThickness;
    }

    public int getHighlighterColor() {
        return highlighterColor;
    }

    public int getHighlighterThickness() {
        return highlighterThickness;
    }

    public boolean isInkTypesSupported() {
        return inkTypesSupported;
    }

    /**
     * Compares the stored, already-coerced type, so (2, …, false) and (3, …, false) with equal
     * other fields are equal, because both store type 1.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InkProperties that = (InkProperties) o;

        if (inkType != that.inkType) return false;
        if (penColor != that.penColor) return false;
        if (penThickness != that.penThickness) return false;
        if (highlighterColor != that.highlighterColor) return false;
        if (highlighterThickness != that.highlighterThickness) return false;
        return inkTypesSupported == that.inkTypesSupported;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal objects always produce equal hashes.
        int result = inkType;
        result = 31 * result + penColor;
        result = 31 * result + penThickness;
        result = 31 * result + highlighterColor;
        result = 31 * result + highlighterThickness;
        result = 31 * result + (inkTypesSupported ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InkProperties{" +
                "inkType=" + inkType +
                ", penColor=" + String.format("#%06X", 0xFFFFFF & penColor) +
                ", penThickness=" + penThickness +
                ", highlighterColor=" + String.format("#%06X", 0xFFFFFF & highlighterColor) +
                ", highlighterThickness=" + highlighterThickness +
                ", inkTypesSupported=" + inkTypesSupported +
                '}';
    }

    /**
     * For a highlighter, the loop takes the first HighlighterType whose opaque color equals
     * getColor(). If the search ends on None, the code falls through to the generic three-argument
     * constructor at the end, the same one used for the regular type.
     */
    public static PenProperties createPenPropertiesFromInkProperties(InkProperties inkProperties) {
        if (inkProperties.getInkType() == INK_TYPE_HIGHLIGHTER) {
            HighlighterType type = HighlighterType.None;
            for (HighlighterType localType : HighlighterType.values()) {
                if (localType.getOpaqueColor() == inkProperties.getColor()) {
                    type = localType;
                    break;
                }
            }
            if (type != HighlighterType.None) {
                return new PenProperties(type, inkProperties.getThickness());
            }
        } else if (inkProperties.getInkType() == INK_TYPE_INK2TEXT) {

            return new PenProperties(
                    0,
                    1,
                    inkProperties.getColor(),
                    inkProperties.getThickness()
            );
        }
        return new PenProperties(0,
                inkProperties.getColor(),
                inkProperties.getThickness());
    }

}
