/*
 * Credit or debit card; each constant carries the display name getTypeName returns, such as "Debit
 * Card" for DC.
 */
package com.payu.base.models;

public enum CardType {
    CC("Credit Card"), DC("Debit Card");

    private final String typeName;

    CardType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
