/*
 * Immutable pair of strings set once in the constructor, with no check for null.
 */
package com.payu.base.models;

/**
 * One key/value row of the order summary.
 */
public class OrderDetails {
    private String key;
    private String value;

    public OrderDetails(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
