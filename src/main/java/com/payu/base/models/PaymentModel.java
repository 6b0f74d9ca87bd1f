/*
 * Bundle passed to BaseApiLayer.makePayment: the chosen option plus its flow state, both null
 * until set.
 */
package com.payu.base.models;

/**
 * What a payment is made with: the chosen option and the state of the flow.
 */
public class PaymentModel {
    private PaymentOption paymentOption;
    private PaymentFlowState paymentFlowState;

    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    public PaymentFlowState getPaymentFlowState() {
        return paymentFlowState;
    }

    public void setPaymentFlowState(PaymentFlowState paymentFlowState) {
        this.paymentFlowState = paymentFlowState;
    }
}
