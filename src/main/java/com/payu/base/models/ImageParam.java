/*
 * Request handed to getImageForPaymentOption: the option whose icon is wanted, whether the card
 * issuer's icon is asked for, a fallback drawable resource and an optional currency. The
 * three-argument constructor passes a null currency to the full one. All fields are final, so a
 * request cannot change after it is built.
 */
package com.payu.base.models;

/**
 * Asks for the icon of a payment option; defaultIconRes is the drawable shown when none is found.
 */
public class ImageParam {
    private final PaymentOption option;
    private final boolean cardIssuerIcon;
    private final int defaultIconRes;
    private final String currency;

    public ImageParam(PaymentOption option, boolean cardIssuerIcon, int defaultIconRes) {
        this(option, cardIssuerIcon, defaultIconRes, null);
    }

    public ImageParam(PaymentOption option, boolean cardIssuerIcon, int defaultIconRes, String currency) {
        this.option = option;
        this.cardIssuerIcon = cardIssuerIcon;
        this.defaultIconRes = defaultIconRes;
        this.currency = currency;
    }

    public PaymentOption getOption() {
        return option;
    }

    public boolean isCardIssuerIcon() {
        return cardIssuerIcon;
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }

    public String getCurrency() {
        return currency;
    }
}
