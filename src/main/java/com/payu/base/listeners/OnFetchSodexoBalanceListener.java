/*
 * Callback for getBalanceFromSodexo. PaymentOptionViewModel implements it and marks its saved
 * SodexoCardOption as fetched or failed from these two values.
 */
package com.payu.base.listeners;

public interface OnFetchSodexoBalanceListener {
    /**
     * @param cardNumber the card's number, or null when the details couldn't be fetched
     * @param balance    the card's balance, or null when the details couldn't be fetched
     */
    void onSodexoBalanceResponse(String cardNumber, String balance);
}
