/*
 * Keeps two timestamps, both set when the object is first used. trackCTAPageView reports the whole
 * seconds since lastEventTime, then moves lastEventTime forward so the next event is measured from
 * this one.
 */
package com.payu.ui.model.utils

import android.content.Context
import com.payu.base.models.PaymentOption
import java.util.concurrent.TimeUnit

/**
 * Times of the checkout session that analytics events measure from.
 */
object AnalyticsSession {
    var sessionStart: Long = System.currentTimeMillis()
    var lastEventTime: Long = System.currentTimeMillis()

    /**
     * Logs that the payment page of this option is viewed.
     */
    fun trackCTAPageView(context: Context, option: PaymentOption) {
        val eventData = HashMap<String, Any>()
        // Truncates to whole seconds: 2900 ms since the last event is logged as "2".
        eventData["Time"] =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastEventTime).toString()
        eventData["CTA name"] = option.bankName
        // Uses the enum name, so a payment type of NB gives "L3 NB".
        eventData["CTA page"] = "L3 " + option.paymentType
        eventData["CTA type"] = "View"
        AnalyticsTracker.logEvent(context, "CTA page view", eventData)
        lastEventTime = System.currentTimeMillis()
    }
}
