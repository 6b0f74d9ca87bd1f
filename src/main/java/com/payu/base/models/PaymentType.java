/*
 * Kinds of payment; getPaymentOptionIcon maps NB, like a null type, to the netbanking drawable.
 */
package com.payu.base.models;

public enum PaymentType {
    CARD, CC, DC, NB, UPI, UPI_INTENT, WALLET, EMI, BNPL, SODEXO
}
