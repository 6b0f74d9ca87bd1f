/*
 * Holds the one connectivity receiver. A broadcast that finds the network up removes the offline
 * message and retires the receiver; one that finds it still down leaves the receiver registered.
 */
package com.payu.ui.model.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.payu.ui.model.utils.ViewUtils

/**
 * Watches for the network to come back after a payment was tried offline.
 */
object NetworkMonitor {
    var currentReceiver: NetworkReceiver? = null

    class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (ViewUtils.isConnected(context)) {
                ViewUtils.hideNetworkState()
                // The receiver must have been registered on the application context, because
                // unregisterReceiver throws for a receiver that context does not hold.
                context.applicationContext.unregisterReceiver(this)
                currentReceiver = null
            }
        }
    }
}
