package com.syvovia.bgappads.admob.model;

/**
 * The unity configuration: its game key.
 */
public class UnityEntity {
    private final String key;

    public UnityEntity(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
