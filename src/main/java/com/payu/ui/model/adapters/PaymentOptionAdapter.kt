package com.payu.ui.model.adapters

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.listeners.OnValidateOfferListener
import com.payu.base.models.CardOption
import com.payu.base.models.EMIOption
import com.payu.base.models.ImageParam
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.ValidateOfferInfo
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.NetworkMonitor
import com.payu.ui.model.utils.AnalyticsSession
import com.payu.ui.model.utils.AnalyticsTracker
import com.payu.ui.model.utils.PaymentUtils
import com.payu.ui.model.utils.ViewUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Lists payment options (banks, wallets, EMI plans and the like) with search filtering,
 * offer markers, bank-down states and an inline "proceed to pay" action for the selected item.
 */
class PaymentOptionAdapter(
    context: Activity,
    private val listener: PaymentOptionListener?,
    private val paymentType: PaymentType,
    banksList: ArrayList<PaymentOption>,
    private val paymentState: PaymentState?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, OnValidateOfferListener {

    /**
     * Starts as the same list instance as filteredOptions; an empty search query points
     * filteredOptions back at this list.
     */
    @JvmField
    var allOptions: ArrayList<PaymentOption> = banksList
    @JvmField
    var filteredOptions: ArrayList<PaymentOption> = banksList
    /**
     * Index into filteredOptions of the expanded item, or -1 when nothing is selected. Any filter
     * run resets it to -1.
     */
    var selectedPosition = -1
    val activity: Activity = context

    /**
     * Set by handleSelection from the offer lookup. proceed() sets it back to false, and it is
     * reported to the listener when offer validation fails.
     */
    var offerApplied: Boolean = false
    /**
     * Code of the selected row. Each selection sets it; binds use their own row's code, so the
     * proceed and offer checks read the selected row's code.
     */
    var bankCode: String? = null

    /**
     * The option an SI payment was started for on selection, so rebinding the row doesn't pay
     * again. clearSelection forgets it, so a new tap pays again.
     */
    private var siPaymentOption: PaymentOption? = null

    /**
     * Callbacks to the hosting screen. The adapter keeps the selection itself and only reports
     * changes through these.
     */
    interface PaymentOptionListener {
        fun onOptionChecked(option: PaymentOption?, offerApplied: Boolean)
        fun onOptionSelected(option: PaymentOption?)
        fun onSelectionCleared()
        fun onOfferStateChanged(offerApplied: Boolean)
        fun onSearchResultsChanged(isNoResults: Boolean, query: String?)
    }


    /**
     * Starts the payment process for the currently selected payment option by invoking `makePayment` on the `ApiLayer`.
     *
     * This method retrieves the selected `PaymentOption` from `filteredOptions` and initiates the payment
     * via `SdkUiInitializer.getApiLayer()`. It sets up the `PaymentFlowState` and `PaymentModel`, then calls
     * `makePayment` with the value returned by `ViewUtils.getImageForMakePayment`. If no API layer is
     * available, the method does nothing.
     */
    fun startPayment() {
        val apiLayer =
            SdkUiInitializer.getApiLayer()
        if (apiLayer != null) {
            // Precondition: selectedPosition must be a valid index into filteredOptions.
            val paymentOption = filteredOptions[selectedPosition]
            val flowState = PaymentFlowState()
            flowState.setPaymentState(paymentState)
            val paymentModel = PaymentModel()
            paymentModel.setPaymentOption(paymentOption)
            paymentModel.setPaymentFlowState(flowState)
            apiLayer.makePayment(
                paymentModel,
                ViewUtils.getImageForMakePayment(activity, filteredOptions[selectedPosition].additionalCharge, null)
            )
        }
    }

    /**
     * Redraws the row that was selected so it collapses. Callers that select a new row set
     * selectedPosition after this call.
     */
    fun clearSelection() {
        val previousSelectedPosition = selectedPosition
        selectedPosition = -1
        siPaymentOption = null
        notifyItemChanged(previousSelectedPosition)
    }

    /**
     * Returns a Filter object that filters the list of payment options by bank name.
     *
     * @return a Filter object that filters the list of payment options by bank name
     */
    override fun getFilter(): Filter {
        return BankFilter()
    }

    override fun getItemCount(): Int {
        return filteredOptions.size
    }

    /**
     * Binds a payment option to its corresponding ViewHolder, configuring its UI and state.
     *
     * This method populates the view with the payment option's name, details, and icon. It handles
     * different logic for the MCP payment state versus other payment methods, including fetching images
     * and displaying offer information.
     *
     * It also manages the view's state based on the item's selection status:
     * - If selected, it expands the view to show a "Proceed" button.
     * - If not selected and it's the only item, it selects and expands the view.
     * - If not selected, one among many and the payment type is not EMI, it shows a collapsed view with an arrow icon.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the item at the given position.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as OptionViewHolder

        // Bind view for the payment option.
        if (paymentState === PaymentState.MCP) {
            // In the MCP state every item is cast to CardOption. The label is currency plus
            // converted amount, e.g. "USD 12.50".
            val cardOption = filteredOptions[position] as CardOption
            val optionText = cardOption.convertedCurrency + " " + cardOption.convertedAmount
            viewHolder.nameText.text = optionText
            // Set the payment option icon.

            val optionType = filteredOptions[position].paymentType
            // Picks the drawable passed in the image request. Any type not listed here falls back
            // to the netbanking drawable.
            val drawableRes = when (optionType) {
                PaymentType.UPI_INTENT -> R.drawable.payu_upi
                PaymentType.WALLET -> R.drawable.payu_wallet
                PaymentType.EMI -> R.drawable.payu_emi
                else -> R.drawable.payu_netbanking
            }
            val param = ImageParam(filteredOptions[position], false, drawableRes, cardOption.convertedCurrency)

            SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(param, OptionImageCallback(viewHolder))

            resetItemState(viewHolder)
        } else {

            viewHolder.nameText.text = filteredOptions[position].bankName

            val otherParams = filteredOptions[position].otherParams

            // Calling toString() on a null result gives the text "null", so bankCode is never null
            // after this line.
            val bankCode = PaymentUtils.getValueFromMap("bankCode", otherParams as? HashMap<*, *>).toString()

            if (filteredOptions[position].isBankDown) {
                showBankDownState(filteredOptions[position], viewHolder)
            } else if (filteredOptions[position].optionList != null && filteredOptions[position].optionList.isEmpty()) {
                showBankDownState(filteredOptions[position], viewHolder)
            } else if (PaymentUtils.isOfferAvailable(bankCode, paymentType) &&
                PaymentUtils.isOfferEnabled() && paymentType != PaymentType.EMI
            ) {
                // Offer marker: the bank name gets trailing spaces, then an ImageSpan covers the
                // first of two spaces so the icon sits after the name.
                val builder = SpannableStringBuilder()
                val nameOfBank =
                    SpannableString(filteredOptions[position].bankName + "   ")
                builder.append(nameOfBank)
                val imageSpan = ImageSpan(activity, R.drawable.payu_offer_icon)
                val iconSpace = SpannableString("  ")
                iconSpace.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                builder.append(iconSpace)
                // Clears any transformation method so the spannable text, and with it the offer
                // icon, is shown as given.
                viewHolder.nameText.setTransformationMethod(null)
                viewHolder.nameText.setText(builder, TextView.BufferType.SPANNABLE)
                viewHolder.bankDownText.visibility = View.GONE
                viewHolder.optionDetailLayout.setEnabled(true)
                viewHolder.nameText.setSingleLine(false)
                viewHolder.detailsText.visibility = View.VISIBLE
                viewHolder.iconView.setAlpha(1f)
                viewHolder.iconView.setEnabled(true)
                viewHolder.nameText.setAlpha(1f)
                viewHolder.nameText.setEnabled(true)
                viewHolder.rightArrow.setAlpha(1f)
                viewHolder.rightArrow.setEnabled(true)
            } else {
                resetItemState(viewHolder)
            }
            // Set the payment option icon.
            val param: ImageParam = when (paymentType) {
                PaymentType.EMI -> {
                    val emiOption = filteredOptions[position] as EMIOption
                    val imagePath =
                        PaymentUtils.getPaymentOptionIcon(emiOption.paymentType, emiOption.emiType)
                    ImageParam(emiOption, false, imagePath)
                }
                else -> {
                    val imagePath = PaymentUtils.getPaymentOptionIcon(filteredOptions[position].paymentType, null)
                    ImageParam(filteredOptions[position], false, imagePath)
                }
            }
            SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(param, OptionImageCallback(viewHolder))
        }
        // Rows are recycled, so the selected row is rebuilt on every bind. Collapsed rows are
        // reset to the arrow and a white background.
        if (selectedPosition == position) {
            handleSelection(viewHolder, position)
        } else {
            // A list with only one option is selected and expanded automatically, without a tap.
            if (filteredOptions.size == 1) {
                selectedPosition = position
                handleSelection(viewHolder, position)
            } else {
                if (paymentType != PaymentType.EMI) {
                    // The listener only hears about a cleared selection when nothing is selected
                    // and the state is not MCP.
                    if (selectedPosition == -1 && paymentState !== PaymentState.MCP)
                        listener?.onSelectionCleared()
                    viewHolder.proceedButton.visibility = View.GONE
                    viewHolder.nameText.setSingleLine(true)
                    viewHolder.nameText.ellipsize = TextUtils.TruncateAt.END
                    viewHolder.rightArrow.visibility = View.VISIBLE
                    viewHolder.rightArrow
                        .setImageDrawable(activity.getDrawable(R.drawable.payu_arrow_right))
                    viewHolder.rootLayout
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                activity, R.color.payu_color_ffffff
                            )
                        )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.other_option_list_item, parent, false)
        return OptionViewHolder(view)
    }

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val iconView: ImageView = itemView.findViewById(R.id.ivPaymentOptionIcon)
        val nameText: TextView = itemView.findViewById(R.id.tvPaymentOptionName)
        val offerText: TextView = itemView.findViewById(R.id.tvOfferText)
        val detailsText: TextView = itemView.findViewById(R.id.tvPaymentOptionDetails)
        val bankDownText: TextView = itemView.findViewById(R.id.tvBankDown)
        val proceedButton: Button = itemView.findViewById(R.id.btnProceedToPay)
        val optionDetailLayout: RelativeLayout = itemView.findViewById(R.id.rlOptionDetail)
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rlOtherOption)
        val rightArrow: ImageView = itemView.findViewById(R.id.ivRightArrow)

        init {
            optionDetailLayout.setOnClickListener(this)
            proceedButton.setOnClickListener(this)
            // Themes the proceed button from the SDK config. When no API layer or config is
            // present, the resource colours are used.
            ViewUtils.applyTheme(activity, proceedButton,
                SdkUiInitializer.getApiLayer()?.getConfig()?.getPrimaryColor(),
                R.color.one_payu_colorPrimary
            )
            ViewUtils.applyTheme(activity, proceedButton,
                SdkUiInitializer.getApiLayer()?.getConfig()?.getBaseTextColor(),
                R.color.one_payu_baseTextColor
            )
        }

        fun proceed(){
            offerApplied = false
            // Does nothing if the activity is finishing or destroyed.
            if (!activity.isFinishing && !activity.isDestroyed) {
                // When offline, registers a connectivity receiver, stores it in
                // NetworkMonitor.currentReceiver, shows the no-internet state and stops.
                if (!ViewUtils.isConnected(activity)) {
                    val applicationContext: Context? = activity.applicationContext
                    val networkReceiver = NetworkMonitor.NetworkReceiver()
                    NetworkMonitor.currentReceiver = networkReceiver
                    applicationContext?.registerReceiver(
                        networkReceiver,
                        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                    )
                    ViewUtils.showNetworkState(
                        activity.resources.getString(
                        R.string.payu_no_internet_connection
                    ),
                        R.drawable.payu_no_internet, activity
                        )

                    return
                }
                ViewUtils.hideNetworkState()
                // EMI rows hand the option to the listener instead of paying here.
                if (filteredOptions[adapterPosition].paymentType == PaymentType.EMI) {
                    listener?.onOptionSelected(filteredOptions[adapterPosition])
                    // These three names are logged as an L2 proceed with "Offer applied" false.
                    // Every other EMI option is logged as an L3 proceed.
                    if (filteredOptions[adapterPosition].bankName == "Credit Card" ||
                        filteredOptions[adapterPosition].bankName == "Debit Card" ||
                        filteredOptions[adapterPosition].bankName == "Cardless EMI"
                    ) {
                        val eventData = HashMap<String, Any>()
                        // Whole seconds since the last analytics event, stored as text. "Time
                        // milliseconds" is that value times 1000, so 2750 ms elapsed gives "2" and
                        // 2000.
                        val time = TimeUnit.MILLISECONDS.toSeconds(
                            System.currentTimeMillis() - AnalyticsSession.lastEventTime
                        ).toString()
                        eventData["Time"] = time
                        eventData["Time milliseconds"] = time.toInt() * 1000
                        eventData["CTA name"] = filteredOptions[adapterPosition].bankName
                        eventData["CTA page"] = "L2 $paymentType"
                        eventData["CTA type"] = "Action"
                        eventData["Offer applied"] = false
                        AnalyticsTracker.logEvent(activity, "L2 Proceed clicked", eventData)
                        AnalyticsSession.lastEventTime = System.currentTimeMillis()
                    } else {
                        val eventData = HashMap<String, Any>()
                        val time = TimeUnit.MILLISECONDS.toSeconds(
                            System.currentTimeMillis() - AnalyticsSession.lastEventTime
                        ).toString()
                        eventData["Time"] = time
                        eventData["Time milliseconds"] = time.toInt() * 1000
                        eventData["CTA name"] = filteredOptions[adapterPosition].bankName
                        eventData["CTA page"] = "L3 $paymentType"
                        eventData["CTA type"] = "Action"
                        AnalyticsTracker.logEvent(activity, "L3 Proceed clicked", eventData)
                        AnalyticsSession.lastEventTime = System.currentTimeMillis()
                    }
                } else {
                    // When offer info is present and the bank code is not TWID or OLAM, payment is
                    // deferred: validateOfferDetails calls back onValidateOfferResponse, which
                    // starts the payment.
                    if (InternalConfig.getOfferInfo() != null && bankCode != "TWID" && bankCode != "OLAM") {
                        var type: String? = null
                        // Maps the enum name to the offer type string: CC to CREDITCARD, DC to
                        // DEBITCARD, NB to NETBANKING. UPI, WALLET, EMI and BNPL are sent
                        // unchanged.
                        if (paymentType.name == "CC") {
                            type = "CREDITCARD"
                        }
                        if (paymentType.name == "DC") {
                            type = "DEBITCARD"
                        }
                        if (paymentType.name == "NB") {
                            type = "NETBANKING"
                        }
                        if (paymentType.name == "UPI") {
                            type = paymentType.name
                        }
                        if (paymentType.name == "WALLET") {
                            type = paymentType.name
                        }
                        if (paymentType.name == "EMI" || paymentType.name == "BNPL") {
                            type = paymentType.name
                        }
                        val code = bankCode
                        // The validation request is only sent when both a type and a bank code are
                        // known.
                        if (type != null && code != null) {
                            SdkUiInitializer.getApiLayer()?.validateOfferDetails(
                                type, null, code,
                                null, this@PaymentOptionAdapter
                            )
                        }
                        return
                    }
                    AnalyticsSession.trackCTAPageView(
                        activity.applicationContext, filteredOptions[adapterPosition]
                    )
                    // Records the page view before starting the payment for the selected row.
                    startPayment()
                }
            }
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.rlOptionDetail -> {
                    // For EMI a row tap proceeds at once. The selection toggle below still runs.
                    if(paymentType == PaymentType.EMI)
                        proceed()
                    val position = adapterPosition
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        // Takes focus off the search field, if it has it, when a row is tapped.
                        val searchBar = activity.findViewById<EditText>(R.id.search_src_text)
                        if (searchBar != null && searchBar.hasFocus()) {
                            // Remove focus from the EditText, if it occupies the focus
                            searchBar.clearFocus()
                            // Move focus to the itemView (root view of ViewHolder)
                            if (itemView.isFocusable) {
                                itemView.requestFocus()
                            }
                        }
                    }
                    // Tapping a different row collapses the old one and expands the new one.
                    // Tapping the selected row collapses it.
                    if (selectedPosition != position) {
                        clearSelection()
                        selectedPosition = position
                        notifyItemChanged(position)
                    } else {
                        clearSelection()
                    }
                }

                R.id.btnProceedToPay -> {
                    // With offers enabled, a bank without an available offer reports offer state
                    // false to the listener instead of proceeding. TWID and OLAM skip this check.
                    if (PaymentUtils.isOfferEnabled() && bankCode != "TWID" && bankCode != "OLAM") {
                        if (bankCode != null && PaymentUtils.isOfferAvailable(bankCode!!, paymentType)) {
                            proceed()
                        } else {
                            listener?.onOfferStateChanged(false)
                        }
                    } else {
                        proceed()
                    }
                }
            }
        }

    }

    /**
     * Handles the UI configuration for a payment option item that is selected.
     *
     * Nothing happens for the EMI payment type. Otherwise:
     *
     * 1.  **Direct Payment:** If the payment params carry SI params and the state is not MCP,
     *     the payment is initiated immediately via the `ApiLayer` (if one is available), once
     *     per selection.
     * 2.  **Offer Check:** Otherwise it fetches the `bankCode` from the option's data,
     *     checks for an available offer using `PaymentUtils`, and notifies the listener.
     *     Outside the MCP state it also tracks an analytics event for clicking the "Proceed" CTA.
     * 3.  **UI Update:** It shows the "Proceed" button, hides the right icon (switching it to
     *     a "close" icon that clears the selection) and changes the background color.
     *
     * @param viewHolder The `OptionViewHolder` for the item, which contains the views to be updated.
     * @param position The adapter position of the item being selected.
     */
    private fun handleSelection(viewHolder: OptionViewHolder, position: Int) {
        // EMI rows get no expanded state, analytics or offer check here.
        if (paymentType != PaymentType.EMI) {
            // When SI params are set and the state is not MCP, selecting an option pays at once
            // with no flow state, once until the selection is cleared. It returns before the
            // expanded UI is shown.
            if (SdkUiInitializer.getApiLayer()
                    ?.getPayUPaymentParams()
                    ?.getPayUSIParams() != null && paymentState !== PaymentState.MCP
            )
            {
                val apiLayer =
                    SdkUiInitializer.getApiLayer()
                if (apiLayer != null && siPaymentOption !== filteredOptions[position]) {
                    val paymentOption = filteredOptions[position]
                    siPaymentOption = paymentOption
                    val paymentModel = PaymentModel()
                    paymentModel.setPaymentOption(paymentOption)
                    paymentModel.setPaymentFlowState(null)
                    apiLayer.makePayment(
                        paymentModel,
                        ViewUtils.getImageForMakePayment(activity, filteredOptions[position].additionalCharge, null)
                    )
                }
                return
            }
            val otherParams = filteredOptions[position].otherParams

            bankCode = PaymentUtils.getValueFromMap("bankCode", otherParams as? HashMap<*, *>).toString()

            // Records whether the bank has an offer. The listener and the L2 analytics event both
            // receive this value.
            offerApplied = PaymentUtils.isOfferAvailable(bankCode!!, paymentType)
            listener?.onOptionChecked(filteredOptions[position], offerApplied)

            if (paymentState !== PaymentState.MCP) {
                val applicationContext: Context = activity.applicationContext
                val eventData = HashMap<String, Any>()
                val time = TimeUnit.MILLISECONDS.toSeconds(
                    System.currentTimeMillis() - AnalyticsSession.lastEventTime
                ).toString()
                eventData["Time"] = time
                eventData["Time milliseconds"] = time.toInt() * 1000
                eventData["CTA name"] = filteredOptions[position].bankName
                eventData["CTA page"] = "L2 $paymentType"
                eventData["CTA type"] = "Action"
                eventData["Offer applied"] = offerApplied
                AnalyticsTracker.logEvent(applicationContext, "L2 Proceed clicked", eventData)
                AnalyticsSession.lastEventTime = System.currentTimeMillis()
            }

            viewHolder.proceedButton.visibility = View.VISIBLE
            viewHolder.nameText.setSingleLine(false)
            viewHolder.rightArrow.visibility = View.GONE
            // The arrow view is hidden, but it holds the close icon and a click that clears the
            // selection.
            viewHolder.rightArrow
                .setImageDrawable(activity.getDrawable(R.drawable.payu_close))
            viewHolder.rightArrow.setOnClickListener {
                clearSelection()
            }
            viewHolder.rootLayout
                .setBackgroundColor(
                    ContextCompat.getColor(
                        activity, R.color.payu_color_f9fafe
                    )
                )
        }
    }

    /**
     * Greys out and disables the row. The layout's default bank-down text is kept when subText is
     * empty.
     */
    private fun showBankDownState(paymentOption: PaymentOption, viewHolder: OptionViewHolder) {
        if (paymentOption.subText.isNotEmpty()) {
            viewHolder.bankDownText.setText(paymentOption.subText)
        }
        viewHolder.bankDownText.visibility = View.VISIBLE
        viewHolder.detailsText.visibility = View.GONE
        viewHolder.offerText.visibility = View.GONE
        viewHolder.optionDetailLayout.isEnabled = false
        viewHolder.iconView.alpha = 0.5f
        viewHolder.iconView.isEnabled = false
        viewHolder.nameText.alpha = 0.5f
        viewHolder.nameText.isEnabled = false
        viewHolder.rightArrow.alpha = 0.5f
        viewHolder.rightArrow.isEnabled = false
    }

    /**
     * Restores the normal enabled look. The details text stays hidden.
     */
    private fun resetItemState(viewHolder: OptionViewHolder) {
        viewHolder.bankDownText.visibility = View.GONE
        viewHolder.detailsText.visibility = View.GONE
        viewHolder.optionDetailLayout.isEnabled = true
        viewHolder.offerText.visibility = View.GONE
        viewHolder.iconView.alpha = 1f
        viewHolder.iconView.isEnabled = true
        viewHolder.nameText.alpha = 1f
        viewHolder.nameText.isEnabled = true
        viewHolder.rightArrow.alpha = 1f
        viewHolder.rightArrow.isEnabled = true
    }

    private inner class BankFilter : Filter() {
        /**
         * Runs on the Filter worker thread; the list is swapped in publishResults on the main
         * thread.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val charString = charSequence.toString().trim()
            // Positions change after filtering, so any old selection no longer applies.
            selectedPosition = -1  //Clear selected positions when filter is applied

            // A blank or whitespace-only query restores the full list. The shown list is only
            // swapped in publishResults, on the main thread.
            val resultList: ArrayList<PaymentOption>
            if (charString.isEmpty()) {
                resultList = allOptions
            } else {
                val filteredList = ArrayList<PaymentOption>()
                for (paymentOption in allOptions) {
                    // Case-insensitive substring match on bankName using the default locale, e.g.
                    // "hdf" matches "HDFC Bank".
                    if (paymentOption.bankName.lowercase(Locale.getDefault())
                            .contains(charString.lowercase(Locale.getDefault()))) {
                            filteredList.add(paymentOption)
                    }
                }
                resultList = filteredList
            }

            val filterResults = FilterResults()
            filterResults.values = resultList
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
            filteredOptions = filterResults.values as ArrayList<PaymentOption>
            // The query text is passed to the listener only when there are no results.
            if (filteredOptions.isEmpty()) {
                listener?.onSearchResultsChanged(true, charSequence.toString())
            } else {
                listener?.onSearchResultsChanged(false, null)
            }
            notifyDataSetChanged()
        }
    }

    override fun onValidateOfferResponse(validateOfferInfo: ValidateOfferInfo?) {
        // Only a response that exists and is not valid reports the offer state. A null response,
        // or one marked valid, goes on to payment for the selected row, if a row is still selected.
        if (validateOfferInfo != null && validateOfferInfo.isValid != true) {
            listener?.onOfferStateChanged(offerApplied)
        } else if (selectedPosition in filteredOptions.indices) {
            AnalyticsSession.trackCTAPageView(
                activity.applicationContext, filteredOptions[selectedPosition]
            )
            startPayment()
        }
    }

}

/**
 * Sets the icon that arrives on the row it was asked for.
 */
private class OptionImageCallback(private val holder: PaymentOptionAdapter.OptionViewHolder) :
    OnFetchImageListener {
    override fun onImageGenerated(bitmap: Bitmap) {
        holder.iconView.setImageBitmap(bitmap)
    }
}
