/*
 * Stands in for the payment layer by keeping the params and config it was built with, calling each
 * listener straight away inside the same method call, and gathering payments in one list that
 * getPayments hands out directly rather than as a copy.
 */
package com.payu.base;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.payu.base.listeners.OnFetchImageListener;
import com.payu.base.listeners.OnFetchSodexoBalanceListener;
import com.payu.base.listeners.OnValidateOfferListener;
import com.payu.base.models.CheckoutConfig;
import com.payu.base.models.ImageParam;
import com.payu.base.models.PaymentModel;
import com.payu.base.models.PaymentParams;
import com.payu.base.models.PaymentType;
import com.payu.base.models.ValidateOfferInfo;
import com.payu.ui.model.utils.PaymentUtils;

import java.util.ArrayList;

/**
 * STAND-IN for the payment gateway, which can't be had here. It charges nothing and never pays:
 * makePayment only records what it was given. Icons are the option's default drawable, offers are
 * checked against the applied offer's own terms, and a Sodexo balance is known only once a caller
 * gives one through setSodexoCard.
 */
public class GatewayStandIn extends BaseApiLayer {
    private final Context context;
    private final PaymentParams paymentParams;
    private final CheckoutConfig config;
    private final ArrayList<PaymentModel> payments = new ArrayList<>();
    private String sodexoCardNumber;
    private String sodexoBalance;

    public GatewayStandIn(Context context, PaymentParams paymentParams, CheckoutConfig config) {
        this.context = context;
        this.paymentParams = paymentParams;
        this.config = config;
    }

    /** The payments asked for, oldest first. */
    public ArrayList<PaymentModel> getPayments() {
        return payments;
    }

    public void setSodexoCard(String cardNumber, String balance) {
        sodexoCardNumber = cardNumber;
        sodexoBalance = balance;
    }

    @Override
    public PaymentParams getPayUPaymentParams() {
        return paymentParams;
    }

    @Override
    public CheckoutConfig getConfig() {
        return config;
    }

    @Override
    public void getImageForPaymentOption(ImageParam imageParam, OnFetchImageListener listener) {
        listener.onImageGenerated(BitmapFactory.decodeResource(context.getResources(), imageParam.getDefaultIconRes()));
    }

    @Override
    public void makePayment(PaymentModel paymentModel, Drawable paymentIcon) {
        payments.add(paymentModel);
    }

    @Override
    public void validateOfferDetails(String type, String cardBin, String bankCode, String vpa,
                                     OnValidateOfferListener listener) {
        PaymentType paymentType;
        switch (type) {
            case "CREDITCARD": paymentType = PaymentType.CC; break;
            case "DEBITCARD": paymentType = PaymentType.DC; break;
            case "NETBANKING": paymentType = PaymentType.NB; break;
            default: paymentType = PaymentType.valueOf(type);
        }
        listener.onValidateOfferResponse(new ValidateOfferInfo(PaymentUtils.INSTANCE.isOfferValid(bankCode, paymentType)));
    }

    @Override
    public void getBalanceFromSodexo(OnFetchSodexoBalanceListener listener) {
        listener.onSodexoBalanceResponse(sodexoCardNumber, sodexoBalance);
    }
}
