/*
 * Holds the checkout screen's choices as plain fields and its displayed values as LiveData for the
 * view to observe. updateCharges recomputes amountToPay from the order amount and the current
 * charges, so it must be called again after either charge changes. Offer state is not stored here
 * but read live from InternalConfig through PaymentUtils.
 */
package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.EMIOption
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.PaymentUtils

/**
 * State of the checkout screen: the chosen EMI tenure, the charges and the offer status.
 */
class CheckoutViewModel(application: Application) : AndroidViewModel(application) {
    val applicationContext: Application = application

    var isTenureSelected = false
    var selectedEmiOption: EMIOption? = null
    var offerStatusText: String? = null

    val additionalCharges = MutableLiveData<Double?>()
    val gstCharges = MutableLiveData<Double?>()
    /** The order amount plus the additional and GST charges. */
    val amountToPay = MutableLiveData<Double>()
    val selectedTenureText = MutableLiveData<String>()
    val tenureSelectedLiveData = MutableLiveData<Boolean>()
    val showSelectedTenure = MutableLiveData<Boolean>()
    val showApplicableInterest = MutableLiveData<Boolean>()
    val applicableInterestText = MutableLiveData<String>()
    val selectedBankCode = MutableLiveData<String>()
    val isOfferValid = MutableLiveData<Boolean>()
    val offerStatusLiveData = MutableLiveData<String?>()

    /**
     * Computed on each read from InternalConfig, so it reflects an offer applied from any screen.
     */
    val isOfferSelected: Boolean
        get() = PaymentUtils.isOfferEnabled()

    fun isOfferAvailable(): Boolean = PaymentUtils.isOfferAvailable()

    fun updateCharges() {
        // A missing layer, params or amount, or an amount that is not a number, counts as 0.0.
        val orderAmount =
            SdkUiInitializer.getApiLayer()?.getPayUPaymentParams()?.amount?.toDoubleOrNull() ?: 0.0
        // Null charges count as 0, so "1000" with 20.0 and 3.6 gives 1023.6. This uses setValue,
        // so call it on the main thread.
        amountToPay.value = orderAmount + (additionalCharges.value ?: 0.0) + (gstCharges.value ?: 0.0)
    }
}
