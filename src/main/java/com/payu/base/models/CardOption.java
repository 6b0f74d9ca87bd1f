/*
 * Card payment option that adds a number, its BIN details and a converted currency and amount to
 * PaymentOption's fields; all four start null. The converted values are plain strings and are not
 * parsed here. SavedCardOption and SodexoCardOption extend it, and PaymentOptionViewModel
 * overwrites cardNumber with a fetched one.
 */
package com.payu.base.models;

public class CardOption extends PaymentOption {
    private String cardNumber;
    private CardBinInfo cardBinInfo;
    private String convertedCurrency;
    private String convertedAmount;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public CardBinInfo getCardBinInfo() {
        return cardBinInfo;
    }

    public void setCardBinInfo(CardBinInfo cardBinInfo) {
        this.cardBinInfo = cardBinInfo;
    }

    public String getConvertedCurrency() {
        return convertedCurrency;
    }

    public void setConvertedCurrency(String convertedCurrency) {
        this.convertedCurrency = convertedCurrency;
    }

    public String getConvertedAmount() {
        return convertedAmount;
    }

    public void setConvertedAmount(String convertedAmount) {
        this.convertedAmount = convertedAmount;
    }
}
