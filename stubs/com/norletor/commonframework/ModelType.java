/*
 * Stand-in for the framework library (com.norletor.commonframework), which no registry serves.
 * Written from its callers in this project.
 */
package com.norletor.commonframework;

/**
 * Board model names as SMARTBuild.MODEL reports them.
 */
public class ModelType {
    public static final String AM30 = "AM30";
    public static final String AM40 = "AM40";
    public static final String AM50 = "AM50";
    public static final String iQH811 = "iQH811";
    public static final String iQV811 = "iQV811";
}
