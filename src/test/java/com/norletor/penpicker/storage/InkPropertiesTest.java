/*
 * Checks how InkProperties chooses between its regular colour and thickness and its second pair,
 * going by ink type and the support flag. Also checks how createPenPropertiesFromInkProperties
 * turns the result into PenProperties, naming a HighlighterType only when the colour matches one.
 */
package com.norletor.penpicker.storage;

import static org.junit.Assert.assertEquals;

import com.norletor.bindings.cwbdocument.HighlighterType;
import com.norletor.bindings.whiteboard.tools.PenProperties;

import org.junit.Test;

/**
 * InkProperties' choice of type, colour and thickness, and its PenProperties.
 */
public class InkPropertiesTest {

    /**
     * A regular colour that differs from the highlighter colours used below, so each assertion
     * shows which of the two values was taken.
     */
    private static final int BLUE = 0xFF1E88E5;

    @Test
    public void highlighterInkUsesTheHighlighterValuesOnlyWhereInkTypesAreSupported() {
        // The arguments are type, colour, thickness, highlighter colour, highlighter thickness and
        // whether ink types are supported. With type 2 and support, getColor and getThickness
        // return the fourth and fifth arguments.
        InkProperties highlighter = new InkProperties(2, BLUE, 5, HighlighterType.Green.getOpaqueColor(), 20, true);
        assertEquals(HighlighterType.Green.getOpaqueColor(), highlighter.getColor());
        assertEquals(20, highlighter.getThickness());

        // Without support, the type falls back to INK_TYPE_REGULAR, and the regular BLUE and 5
        // come back.
        InkProperties unsupported = new InkProperties(2, BLUE, 5, HighlighterType.Green.getOpaqueColor(), 20, false);
        assertEquals(InkProperties.INK_TYPE_REGULAR, unsupported.getInkType());
        assertEquals(BLUE, unsupported.getColor());
        assertEquals(5, unsupported.getThickness());
    }

    @Test
    public void penPropertiesNameTheHighlighterByItsColourOrFallBackToAPen() {
        PenProperties highlighter = InkProperties.createPenPropertiesFromInkProperties(
                new InkProperties(2, BLUE, 5, HighlighterType.Pink.getOpaqueColor(), 20, true));
        assertEquals(HighlighterType.Pink, highlighter.getHighlighterType());
        assertEquals(20, highlighter.getThickness());

        // 0xFF123456 matches no HighlighterType colour, so the type reads None and the colour
        // passes through as given.
        PenProperties otherColour = InkProperties.createPenPropertiesFromInkProperties(
                new InkProperties(2, BLUE, 5, 0xFF123456, 20, true));
        assertEquals(HighlighterType.None, otherColour.getHighlighterType());
        assertEquals(0xFF123456, otherColour.getColor());

        // Type 1 ignores the highlighter values, even when a Pink highlighter colour is set.
        PenProperties pen = InkProperties.createPenPropertiesFromInkProperties(
                new InkProperties(1, BLUE, 5, HighlighterType.Pink.getOpaqueColor(), 20, true));
        assertEquals(HighlighterType.None, pen.getHighlighterType());
        assertEquals(BLUE, pen.getColor());
        assertEquals(5, pen.getThickness());
    }
}
