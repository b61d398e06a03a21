package com.syvovia.bgappads.admob.view;

/**
 * Told once the cross download setting has been read.
 */
public interface CrossDownloadInappCallback {
    void loadDataComplete();
}
