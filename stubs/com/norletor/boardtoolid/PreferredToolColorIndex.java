/*
 * Stand-in for the board tool id library (com.norletor.boardtoolid), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.boardtoolid;

/**
 * The colour a board pen is made for; the board's pens come in these four.
 */
public enum PreferredToolColorIndex {
    Unknown,
    Black,
    Red,
    Green,
    Blue
}
