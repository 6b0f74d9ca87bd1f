/*
 * amount is a string. CheckoutViewModel.updateCharges parses it and uses 0.0 when it is null or
 * not a number. payUSIParams stays null unless set.
 */
package com.payu.base.models;

/**
 * The order the host app asks to be paid.
 */
public class PaymentParams {
    private String amount;
    private PayUSIParams payUSIParams;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public PayUSIParams getPayUSIParams() {
        return payUSIParams;
    }

    public void setPayUSIParams(PayUSIParams payUSIParams) {
        this.payUSIParams = payUSIParams;
    }
}
