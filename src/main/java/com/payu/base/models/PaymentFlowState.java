/*
 * Wraps one PaymentState for a PaymentModel; the field is null until set, and MCP is the only
 * value it can take.
 */
package com.payu.base.models;

public class PaymentFlowState {
    private PaymentState paymentState;

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(PaymentState paymentState) {
        this.paymentState = paymentState;
    }
}
