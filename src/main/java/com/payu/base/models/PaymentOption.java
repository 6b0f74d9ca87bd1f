/*
 * Base type of every selectable way to pay; CardOption and EMIOption extend it. bankName and
 * subText start as empty strings rather than null, while paymentType, otherParams, optionList and
 * additionalCharge start null. optionList nests further options inside one option.
 * PaymentUtils.getValueFromMap reads otherParams by key and returns null for a null map or a
 * missing key. A null paymentType gets the netbanking drawable from getPaymentOptionIcon and is
 * logged by AnalyticsSession as "L3 null".
 */
package com.payu.base.models;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A way to pay: a bank, a wallet, a card and the like.
 */
public class PaymentOption {
    private String bankName = "";
    private PaymentType paymentType;
    private HashMap<String, Object> otherParams;
    private boolean bankDown;
    private ArrayList<PaymentOption> optionList;
    private String subText = "";
    private Double additionalCharge;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public HashMap<String, Object> getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(HashMap<String, Object> otherParams) {
        this.otherParams = otherParams;
    }

    public boolean isBankDown() {
        return bankDown;
    }

    public void setBankDown(boolean bankDown) {
        this.bankDown = bankDown;
    }

    public ArrayList<PaymentOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<PaymentOption> optionList) {
        this.optionList = optionList;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public Double getAdditionalCharge() {
        return additionalCharge;
    }

    public void setAdditionalCharge(Double additionalCharge) {
        this.additionalCharge = additionalCharge;
    }
}
