package com.syvovia.bgappads.admob.view;

/**
 * Called with three strings; the order of the arguments is the only contract this interface
 * states.
 */
public interface ConfigCallBack {
    void configResponse(String first, String second, String third);
}
