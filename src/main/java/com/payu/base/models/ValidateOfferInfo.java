/*
 * Immutable answer to validateOfferDetails that carries only whether the offer is valid.
 */
package com.payu.base.models;

public class ValidateOfferInfo {
    private boolean valid;

    public ValidateOfferInfo(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
