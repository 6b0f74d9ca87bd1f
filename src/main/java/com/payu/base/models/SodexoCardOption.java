/*
 * Saved card of the SODEXO type. PaymentOptionViewModel fills it from a balance reply. When both
 * values are present it sets cardNumber, balance and status 1. When either is missing it sets
 * status 0 and keeps the old values.
 */
package com.payu.base.models;

/**
 * A saved Sodexo meal card, whose number and balance are fetched on demand.
 */
public class SodexoCardOption extends SavedCardOption {
    /** -1 while fetching, 0 when the fetch failed, 1 once number and balance are fetched. */
    private int fetchedStatus = -1;
    private String balance;

    public int getFetchedStatus() {
        return fetchedStatus;
    }

    public void setFetchedStatus(int fetchedStatus) {
        this.fetchedStatus = fetchedStatus;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
