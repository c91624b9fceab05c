/*
 * Stand-in for the command bar client library (com.norletor.commoncommandbar), which no registry
 * serves. Written from its callers in this project.
 */
package com.norletor.commoncommandbar;

/**
 * A persistent listener type of the client library; the service only names it in the API.
 */
public interface ICommonCommandBarPackageListener {
}
