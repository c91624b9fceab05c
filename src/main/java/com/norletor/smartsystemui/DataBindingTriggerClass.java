package com.norletor.smartsystemui;

/**
 * A dummy class to force processing by the data binder annotation processor
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
