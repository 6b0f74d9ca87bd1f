/*
 * Helpers for the payment screens that keep no state: money and card number formatting, map
 * lookup, the placeholder icon for each payment type, and offer checks. The offer checks read
 * InternalConfig's offers and applied offerInfo on every call, so they reflect whatever was last
 * stored there. Bank and scheme comparisons ignore case, while payment types must match exactly.
 */
package com.payu.ui.model.utils

import com.payu.base.models.CardScheme
import com.payu.base.models.InternalConfig
import com.payu.base.models.OfferInfo
import com.payu.base.models.PaymentType
import com.payu.ui.R
import java.util.Locale

object PaymentUtils {

    /**
     * An amount as money text with two decimals, such as "1,234.50"; text that is no number is
     * returned as given.
     */
    fun formatAmount(amount: String): String {
        // Locale.US keeps a comma for grouping and a dot for decimals on any device locale, so
        // "1000" gives "1,000.00".
        val value = amount.toDoubleOrNull() ?: return amount
        return String.format(Locale.US, "%,.2f", value)
    }

    /**
     * The card number in groups: 4-6-5 for Amex, groups of four for every other scheme.
     */
    fun formatCardNumber(cardNumber: String?, cardScheme: CardScheme?): String {
        // Only spaces are stripped; a null number gives an empty string.
        val digits = cardNumber?.replace(" ", "") ?: return ""
        val groups = if (cardScheme == CardScheme.AMEX) {
            // For AMEX the groups are the first 4 digits, the next 6, then all the rest, so
            // "123456789012345" becomes "1234 567890 12345".
            listOf(digits.take(4), digits.drop(4).take(6), digits.drop(10))
        } else {
            digits.chunked(4)
        }
        // Dropping empty groups keeps short input free of a trailing space: an AMEX "123456" gives
        // "1234 56".
        return groups.filter { it.isNotEmpty() }.joinToString(" ")
    }

    /**
     * Returns null for a null map or a missing key.
     */
    fun getValueFromMap(key: String, map: Map<*, *>?): Any? = map?.get(key)

    /**
     * The drawable shown for a payment type until its own icon arrives.
     */
    fun getPaymentOptionIcon(paymentType: PaymentType?, emiType: String?): Int = when (paymentType) {
        PaymentType.UPI, PaymentType.UPI_INTENT -> R.drawable.payu_upi
        PaymentType.WALLET -> R.drawable.payu_wallet
        PaymentType.EMI, PaymentType.BNPL -> R.drawable.payu_emi
        PaymentType.CARD, PaymentType.CC, PaymentType.DC, PaymentType.SODEXO -> R.drawable.payu_credit_debit_cards
        else -> R.drawable.payu_netbanking
    }

    /** Whether any offer is on hand. */
    fun isOfferAvailable(): Boolean = InternalConfig.offers.isNotEmpty()

    /** Whether an offer on hand covers this bank and payment type. */
    fun isOfferAvailable(bankCode: String, paymentType: PaymentType): Boolean =
        InternalConfig.offers.any { covers(it, bankCode, paymentType) }

    /** Whether the user applied an offer. */
    fun isOfferEnabled(): Boolean = InternalConfig.getOfferInfo() != null

    /** Whether the applied offer covers this bank and payment type. */
    fun isOfferValid(bankCode: String, paymentType: PaymentType): Boolean =
        InternalConfig.getOfferInfo()?.let { covers(it, bankCode, paymentType) } == true

    /** Whether the applied offer covers a card of this issuing bank and scheme. */
    fun isOfferValid(issuingBank: String, cardScheme: String): Boolean {
        // With no applied offer, no card is covered. Both lists must match: bank "ABC" with scheme
        // "visa" passes only if bankCodes holds "abc" and cardSchemes holds "VISA", in any letter
        // case.
        val offer = InternalConfig.getOfferInfo() ?: return false
        return offer.bankCodes.any { it.equals(issuingBank, true) } &&
            offer.cardSchemes.any { it.equals(cardScheme, true) }
    }

    /**
     * An offer covers a bank and type only when its bankCodes holds the code, ignoring case, and
     * its paymentTypes holds that exact type. A CC payment does not match a CARD entry.
     */
    private fun covers(offer: OfferInfo, bankCode: String, paymentType: PaymentType): Boolean =
        offer.bankCodes.any { it.equals(bankCode, true) } && offer.paymentTypes.contains(paymentType)
}
