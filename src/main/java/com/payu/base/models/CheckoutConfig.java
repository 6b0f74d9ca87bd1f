/*
 * Holds two colour strings, null until set. ViewUtils.applyTheme parses such a string and falls
 * back to a colour resource when the string is null or Color.parseColor rejects it.
 */
package com.payu.base.models;

/**
 * The host app's look: colours as strings such as "#053BC1".
 */
public class CheckoutConfig {
    private String primaryColor;
    private String baseTextColor;

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getBaseTextColor() {
        return baseTextColor;
    }

    public void setBaseTextColor(String baseTextColor) {
        this.baseTextColor = baseTextColor;
    }
}
