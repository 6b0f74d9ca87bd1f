/*
 * Holder shared across the process. CheckoutViewModel reads the layer through it and treats a null
 * layer as an order amount of 0.0. Passing null to setApiLayer clears it.
 */
package com.payu.ui

import com.payu.base.BaseApiLayer

/**
 * Holds the payment gateway that the host app hands in before showing any payment screen.
 */
object SdkUiInitializer {
    private var apiLayer: BaseApiLayer? = null

    fun setApiLayer(apiLayer: BaseApiLayer?) {
        this.apiLayer = apiLayer
    }

    /**
     * The gateway handed in, or null until one is.
     */
    fun getApiLayer(): BaseApiLayer? = apiLayer
}
