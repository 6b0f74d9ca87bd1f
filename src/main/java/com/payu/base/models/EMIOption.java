/*
 * PaymentOption for one EMI plan, holding plain numbers that the caller fills in: rate, monthly
 * value, tenure in months, interest charged and GST. The primitive fields start at 0. gst is a
 * boxed Double and may be null; CheckoutViewModel counts a null gstCharges as 0 when it totals
 * amountToPay. No field here is derived from another.
 */
package com.payu.base.models;

/**
 * One EMI tenure: the monthly instalment and what the interest costs.
 */
public class EMIOption extends PaymentOption {
    private double interestRate;
    private double emiValue;
    private int months;
    private double interestCharged;
    private Double gst;
    private String emiType;

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public double getEmiValue() {
        return emiValue;
    }

    public void setEmiValue(double emiValue) {
        this.emiValue = emiValue;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public double getInterestCharged() {
        return interestCharged;
    }

    public void setInterestCharged(double interestCharged) {
        this.interestCharged = interestCharged;
    }

    public Double getGst() {
        return gst;
    }

    public void setGst(Double gst) {
        this.gst = gst;
    }

    public String getEmiType() {
        return emiType;
    }

    public void setEmiType(String emiType) {
        this.emiType = emiType;
    }
}
