/*
 * Helpers that change views directly. The offline message is a single TextView kept in
 * networkStateView across calls. showNetworkState replaces any earlier message, and
 * hideNetworkState removes it; NetworkMonitor's receiver also calls hideNetworkState once the
 * network returns. applyTheme chooses between text and background according to the fallback
 * resource it is given.
 */
package com.payu.ui.model.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.payu.ui.R

/**
 * Looks of the payment screens: theming, disabled states and the offline message.
 */
object ViewUtils {
    private var networkStateView: TextView? = null

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network the info is null, which counts as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Shows the offline message with its icon at the bottom of the activity, until
     * hideNetworkState takes it away.
     */
    fun showNetworkState(text: String, iconRes: Int, activity: Activity) {
        // Any earlier message is removed first, so at most one is attached and tracked.
        hideNetworkState()
        val view = TextView(activity)
        view.text = text
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        view.setBackgroundColor(ContextCompat.getColor(activity, R.color.payu_color_f9fafe))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Bottom gravity in FrameLayout.LayoutParams pins the full-width message to the foot of
        // the activity's content root.
        content.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        networkStateView = view
    }

    fun hideNetworkState() {
        // Does nothing to the views when no message is shown or it was already detached, but
        // always forgets the reference.
        networkStateView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        networkStateView = null
    }

    /**
     * Colours the button with the given colour when it parses, else with the resource colour: the
     * primary colour as its background, the base text colour as its text.
     */
    fun applyTheme(activity: Activity, button: Button, colour: String?, defaultColourRes: Int) {
        // A null colour, or one that Color.parseColor rejects such as "#12", falls back to the
        // resource colour.
        val parsed = try {
            colour?.let { Color.parseColor(it) }
        } catch (e: IllegalArgumentException) {
            null
        }
        val applied = parsed ?: ContextCompat.getColor(activity, defaultColourRes)
        // Only the base text colour resource selects the text colour; any other resource, such as
        // a primary-colour fallback, colours the background.
        if (defaultColourRes == R.color.one_payu_baseTextColor) {
            button.setTextColor(applied)
        } else {
            button.setBackgroundColor(applied)
        }
    }

    fun applyDisabledState(view: View) {
        // Halves the opacity and stops clicks; nothing here restores either.
        view.alpha = 0.5f
        view.isEnabled = false
    }

    /**
     * Shows the text greyed, with the icon before it.
     */
    fun applyDisabledText(context: Context, text: String, iconRes: Int, textView: TextView) {
        // The text starts with two spaces. The ImageSpan over index 0 to 1 draws the icon in place
        // of the first space, and the second keeps a gap before the text.
        val builder = SpannableStringBuilder("  ").append(text)
        builder.setSpan(ImageSpan(context, iconRes), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = builder
        textView.setTextColor(ContextCompat.getColor(context, R.color.payu_color_8f9dbd))
    }

    /**
     * The icon the payment page shows: the given one, else the app's own icon.
     */
    fun getImageForMakePayment(activity: Activity, additionalCharge: Double?, iconRes: Int?): Drawable? {
        // A null iconRes falls back to the app's icon. A zero resource, whether passed in or
        // because the app has no icon, returns null without a lookup.
        val res = iconRes ?: activity.applicationInfo.icon
        return if (res != 0) ContextCompat.getDrawable(activity, res) else null
    }
}
