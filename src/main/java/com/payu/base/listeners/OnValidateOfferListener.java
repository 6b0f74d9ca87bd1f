/*
 * Callback for validateOfferDetails that delivers a ValidateOfferInfo saying whether the offer
 * holds.
 */
package com.payu.base.listeners;

import com.payu.base.models.ValidateOfferInfo;

public interface OnValidateOfferListener {
    void onValidateOfferResponse(ValidateOfferInfo validateOfferInfo);
}
