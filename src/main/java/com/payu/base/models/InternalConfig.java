/*
 * Static state shared across the whole process. PaymentUtils reads offers and offerInfo on every
 * offer check, so those checks always see what was last stored.
 */
package com.payu.base.models;

import java.util.ArrayList;

/**
 * Checkout-wide state: the offers on hand and the one the user applied.
 */
public class InternalConfig {
    /** The applied offer, or null when none is applied. */
    public static OfferInfo offerInfo;
    public static ArrayList<OfferInfo> offers = new ArrayList<>();

    public static OfferInfo getOfferInfo() {
        return offerInfo;
    }
}
