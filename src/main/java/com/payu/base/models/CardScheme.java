/*
 * Card networks. formatCardNumber groups AMEX numbers as 4-6-rest and every other constant in
 * fours.
 */
package com.payu.base.models;

public enum CardScheme {
    VISA, MAST, AMEX, RUPAY, MAES, DINR
}
