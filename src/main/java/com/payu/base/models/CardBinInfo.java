/*
 * Plain holder with no validation; every field stays null until set. CardOption keeps one in
 * cardBinInfo. formatCardNumber groups digits by a CardScheme, and PaymentUtils.isOfferValid
 * compares an issuing bank and a scheme string with the applied offer, ignoring case.
 */
package com.payu.base.models;

/**
 * What a card's first digits tell: its scheme, its type and the bank that issued it.
 */
public class CardBinInfo {
    private CardScheme cardScheme;
    private CardType cardType;
    private String issuingBank;

    public CardScheme getCardScheme() {
        return cardScheme;
    }

    public void setCardScheme(CardScheme cardScheme) {
        this.cardScheme = cardScheme;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public String getIssuingBank() {
        return issuingBank;
    }

    public void setIssuingBank(String issuingBank) {
        this.issuingBank = issuingBank;
    }
}
