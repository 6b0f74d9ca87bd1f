package com.payu.ui.model.utils

import android.app.Application
import android.content.Context
import android.util.Log

/**
 * Sends analytics events, with their data, to the log.
 */
object AnalyticsTracker {
    private const val TAG = "AnalyticsTracker"

    fun trackEvent(application: Application, eventName: String, eventData: HashMap<String, Any>) {
        logEvent(application, eventName, eventData)
    }

    fun logEvent(context: Context, eventName: String, eventData: HashMap<String, Any>) {
        Log.i(TAG, "${context.packageName}: $eventName $eventData")
    }
}
