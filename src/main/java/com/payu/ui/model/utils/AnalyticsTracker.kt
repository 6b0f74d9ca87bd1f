/*
 * Writes each event at info level, prefixed with the app's package name; the context only supplies
 * that name. The map prints in HashMap order, which is not the order the keys were put in.
 */
package com.payu.ui.model.utils

import android.content.Context
import android.util.Log

/**
 * Sends analytics events, with their data, to the log.
 */
object AnalyticsTracker {
    private const val TAG = "AnalyticsTracker"

    fun logEvent(context: Context, eventName: String, eventData: HashMap<String, Any>) {
        Log.i(TAG, "${context.packageName}: $eventName $eventData")
    }
}
