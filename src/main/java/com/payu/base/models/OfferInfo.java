/*
 * Offer terms with three match lists that start empty and are returned live, so callers fill them
 * through the getters. PaymentUtils compares bankCodes and cardSchemes ignoring case, but
 * paymentTypes by exact enum equality, so an empty bankCodes list matches no bank. For example,
 * bankCodes ["ABC"] with paymentTypes [NB] covers bank "abc" paying by NB but not by CC.
 */
package com.payu.base.models;

import java.util.ArrayList;

/**
 * An offer, and what it covers: the bank codes, payment types and card schemes it applies to.
 */
public class OfferInfo {
    private String title;
    private String description;
    private String tnc;
    private ArrayList<String> bankCodes = new ArrayList<>();
    private ArrayList<PaymentType> paymentTypes = new ArrayList<>();
    private ArrayList<String> cardSchemes = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTnc() {
        return tnc;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }

    public ArrayList<String> getBankCodes() {
        return bankCodes;
    }

    public ArrayList<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    public ArrayList<String> getCardSchemes() {
        return cardSchemes;
    }
}
