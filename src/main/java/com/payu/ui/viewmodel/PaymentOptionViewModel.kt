/*
 * Carries the options screen's events and choices as LiveData set with setValue, so those setters
 * belong on the main thread. It is also an OnFetchSodexoBalanceListener: a balance reply updates
 * the SODEXO card inside savedCards in place and republishes the list.
 */
package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnFetchSodexoBalanceListener
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SodexoCardOption

/**
 * State of the payment options screen: the applied offer, the chosen option and the saved cards.
 */
class PaymentOptionViewModel(application: Application) : AndroidViewModel(application),
    OnFetchSodexoBalanceListener {
    /** Position of the applied offer in the offers list, or -1 when none is applied. */
    var selectedOfferIndex = -1

    val offerApplied = MutableLiveData<Boolean>()
    val clickedPaymentMode = MutableLiveData<PaymentMode>()
    val selectedPaymentOption = MutableLiveData<Pair<PaymentType?, PaymentOption?>>()
    /** The saved cards the screen lists; a fetched Sodexo balance is written into them. */
    val savedCards = MutableLiveData<ArrayList<PaymentMode>>()

    fun updateOfferState(applied: Boolean) {
        offerApplied.value = applied
    }

    fun onPaymentModeClicked(mode: PaymentMode) {
        clickedPaymentMode.value = mode
    }

    fun onPaymentOptionSelected(type: PaymentType?, option: PaymentOption?) {
        selectedPaymentOption.value = Pair(type, option)
    }

    override fun onSodexoBalanceResponse(cardNumber: String?, balance: String?) {
        // A reply that arrives before savedCards holds a list is dropped.
        val cards = savedCards.value ?: return
        // Only the first SODEXO mode and its first option are used. A missing mode, an empty or
        // null optionDetail, or an option that is not a SodexoCardOption ends the method with no
        // change.
        val card = cards.firstOrNull { it.type == PaymentType.SODEXO }
            ?.optionDetail?.firstOrNull() as? SodexoCardOption ?: return
        // Both values are needed; if either is null the card is marked failed and keeps its old
        // number and balance.
        if (cardNumber != null && balance != null) {
            card.cardNumber = cardNumber
            card.balance = balance
            card.fetchedStatus = 1
        } else {
            card.fetchedStatus = 0
        }
        // Posts the same list instance it changed, so observers see the updated cards. postValue
        // accepts a reply that arrives on a background thread.
        savedCards.postValue(cards)
    }
}
