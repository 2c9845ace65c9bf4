/*
 * Stores a key and value set once by the constructor, with no accessors.
 */
package com.selnoren.common.util;

/**
 * A key and its value.
 */
public class KeyValue {

    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
