/*
 * A typed group of options as a list screen shows them; optionDetail is null until set.
 * PaymentOptionViewModel keeps a list of these in savedCards. On a balance reply it takes the
 * first mode of type SODEXO and that mode's first option, which must be a SodexoCardOption. This
 * bankDown flag is separate from each option's own flag.
 */
package com.payu.base.models;

import java.util.ArrayList;

/**
 * A group of payment options of one type, such as one saved card.
 */
public class PaymentMode {
    private PaymentType type;
    private ArrayList<PaymentOption> optionDetail;
    private boolean offerAvailable;
    private boolean bankDown;

    public PaymentType getType() {
        return type;
    }

    public void setType(PaymentType type) {
        this.type = type;
    }

    public ArrayList<PaymentOption> getOptionDetail() {
        return optionDetail;
    }

    public void setOptionDetail(ArrayList<PaymentOption> optionDetail) {
        this.optionDetail = optionDetail;
    }

    public boolean isOfferAvailable() {
        return offerAvailable;
    }

    public void setOfferAvailable(boolean offerAvailable) {
        this.offerAvailable = offerAvailable;
    }

    public boolean isBankDown() {
        return bankDown;
    }

    public void setBankDown(boolean bankDown) {
        this.bankDown = bankDown;
    }
}
