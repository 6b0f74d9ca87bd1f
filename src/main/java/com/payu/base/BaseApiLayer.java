/*
 * Abstract contract for the gateway calls the screens make. Two getters return the order, whose
 * amount CheckoutViewModel parses, and the colours. The image, offer and balance methods return
 * nothing and answer through a listener, so a reply can come later. makePayment takes the chosen
 * option wrapped in a PaymentModel.
 */
package com.payu.base;

import android.graphics.drawable.Drawable;

import com.payu.base.listeners.OnFetchImageListener;
import com.payu.base.listeners.OnFetchSodexoBalanceListener;
import com.payu.base.listeners.OnValidateOfferListener;
import com.payu.base.models.CheckoutConfig;
import com.payu.base.models.ImageParam;
import com.payu.base.models.PaymentModel;
import com.payu.base.models.PaymentParams;

/**
 * The payment gateway as the screens see it. The host app hands one in through SdkUiInitializer.
 */
public abstract class BaseApiLayer {
    public abstract PaymentParams getPayUPaymentParams();

    public abstract CheckoutConfig getConfig();

    public abstract void getImageForPaymentOption(ImageParam imageParam, OnFetchImageListener listener);

    /**
     * @param paymentIcon the icon the payment screen shows, from ViewUtils.getImageForMakePayment
     */
    public abstract void makePayment(PaymentModel paymentModel, Drawable paymentIcon);

    /**
     * @param type     the offer's payment category, such as CREDITCARD, NETBANKING or EMI
     * @param cardBin  the card's first digits, for card payments
     * @param bankCode the bank's code
     * @param vpa      the UPI address, for UPI payments
     */
    public abstract void validateOfferDetails(String type, String cardBin, String bankCode, String vpa,
                                              OnValidateOfferListener listener);

    /**
     * Answers through onSodexoBalanceResponse. PaymentOptionViewModel, which implements that
     * listener, marks its SodexoCardOption as failed when either value comes back null.
     */
    public abstract void getBalanceFromSodexo(OnFetchSodexoBalanceListener listener);
}
