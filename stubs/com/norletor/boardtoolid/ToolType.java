/*
 * Stand-in for the board tool id library (com.norletor.boardtoolid), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.boardtoolid;

public enum ToolType {
    Unknown,
    Finger,
    Pen,
    Eraser
}
