/*
 * Checks the move-to-front order of RecentColors on a full list of four colours.
 */
package com.norletor.penpicker;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * RecentColors moves a colour to the front.
 */
public class RecentColorsTest {

    @Test
    public void aKnownColourMovesToTheFrontAndANewOneDropsTheOldest() {
        RecentColors colors = new RecentColors(new int[]{1, 2, 3, 4});
        // Adding 3 lifts it from index 2 to the front and shifts 1 and 2 right. Adding the new 5
        // then pushes out 4, the last, so the size stays four.
        colors.addColor(3);
        assertArrayEquals(new int[]{3, 1, 2, 4}, colors.getColors());
        colors.addColor(5);
        assertArrayEquals(new int[]{5, 3, 1, 2}, colors.getColors());
    }
}
