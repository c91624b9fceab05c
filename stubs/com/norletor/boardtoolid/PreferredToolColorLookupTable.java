/*
 * Stand-in for the board tool id library (com.norletor.boardtoolid), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.boardtoolid;

public class PreferredToolColorLookupTable {

    /**
     * The ink colour of a preferred tool colour; an unknown one inks black.
     */
    public static int lookup(PreferredToolColorIndex index) {
        switch (index) {
            case Red:
                return 0xFFE53935;
            case Green:
                return 0xFF43A047;
            case Blue:
                return 0xFF1E88E5;
            default:
                return 0xFF000000;
        }
    }
}
