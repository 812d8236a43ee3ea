/*
 * Mutable holder for an action, an operation and a string-to-string params map, marked @InvokeArg
 * so Tauri can fill it from a plugin invocation.
 */
package com.lorvaza.media;

import app.tauri.annotation.InvokeArg;

import java.util.Map;

import unnamed.EmptyMapHolder;

@InvokeArg
public final class CloudArgs {
    private String action = "";
    private String operation = "";
    /**
     * Starts as the shared EmptyMapHolder.INSTANCE rather than null; setParams stores whatever map
     * it is given, null included, with no copy.
     */
    private Map<String, String> params = EmptyMapHolder.INSTANCE;

    public final String getAction() {
        return action;
    }

    public final String getOperation() {
        return operation;
    }

    public final Map<String, String> getParams() {
        return params;
    }

    public final void setAction(String value) {
        action = value;
    }

    public final void setOperation(String value) {
        operation = value;
    }

    public final void setParams(Map<String, String> value) {
        params = value;
    }
}
