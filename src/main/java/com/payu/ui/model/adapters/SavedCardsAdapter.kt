/*
 * Binds a list of saved payment modes (cards and SODEXO-type cards) into RecyclerView rows that
 * show an issuer icon, bank name, card number or balance, and a state such as offer, bank down,
 * low balance or delete. onBindViewHolder reads the first option detail of each PaymentMode and
 * requests its icon asynchronously through the API layer. It then calls one of the show*State
 * helpers to set visibility, alpha and enabled flags. Row taps go to PaymentOptionViewModel,
 * either to select the option or, for SODEXO rows not yet fetched, to start a balance fetch. Arrow
 * taps in delete mode go to SavedCardClickListener.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.CardOption
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.base.models.SodexoCardOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.AnalyticsSession
import com.payu.ui.model.utils.AnalyticsTracker
import com.payu.ui.model.utils.PaymentUtils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.PaymentOptionViewModel
import java.util.concurrent.TimeUnit

/**
 * Binding and clicks read each entry of savedCardsList through optionDetail[0] with force-unwraps
 * and casts, so every entry needs a non-empty option list whose first item matches its type.
 */
class SavedCardsAdapter(
    private val context: Context?,
    private val viewModel: PaymentOptionViewModel,
    private val savedOptionsListener: SavedCardClickListener,
    var savedCardsList: ArrayList<PaymentMode>,
    // Whether the rows start in delete mode; inDeleteMode switches it later
    deleteMode: Boolean
) : RecyclerView.Adapter<SavedCardsAdapter.CardViewHolder>() {

    /**
     * Binding reads this flag, so a change shows only after the rows are rebound; the arrow click
     * listener checks it at click time.
     */
    var inDeleteMode: Boolean = deleteMode

    /**
     * Holds the elapsedRealtime milliseconds of the last accepted arrow click. It is shared by the
     * adapter, so the debounce covers all rows together.
     */
    private var lastClickTime: Long = 0

    override fun getItemId(position: Int) : Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a holder only for the same
     * position and never moves a row's views to another item.
     */
    override fun getItemViewType(position: Int) : Int {
        return position
    }

    override fun getItemCount(): Int {
        return savedCardsList.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        //inflate your layout and pass it to view holder
        return CardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.payu_saved_card_item, parent, false)
        )
    }


    /**
     * Finds the row views once and installs listeners that look up the row through adapterPosition
     * at click time rather than at bind time.
     */
    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardIssuerIcon : ImageView
        val bankNameText: TextView
        val offerText: TextView
        val cardNumberText: TextView
        val cardSchemeText: TextView
        val otherOptionLayout: RelativeLayout
        val rightArrowIcon: ImageView
        val bankDownText: TextView
        val lowBalanceText: TextView
        val progressBar : ProgressBar
        /**
         * The order amount is parsed once when the holder is created and serves as the minimum
         * SODEXO balance; it is null when the API layer or its params are absent.
         */
        val amountThreshold  = SdkUiInitializer.getApiLayer()?.getPayUPaymentParams()?.amount?.toDouble()

        init {
            cardIssuerIcon = itemView.findViewById(R.id.ivCardIssuerIcon)
            bankNameText = itemView.findViewById(R.id.tvBankName)
            offerText = itemView.findViewById(R.id.tvOfferText)
            cardNumberText = itemView.findViewById(R.id.tvCardNumber)
            cardSchemeText = itemView.findViewById(R.id.tvCardScheme)
            otherOptionLayout = itemView.findViewById(R.id.rlOtherOption)
            rightArrowIcon = itemView.findViewById(R.id.ivRightArrow)
            bankDownText = itemView.findViewById(R.id.tvBankDown)
            lowBalanceText = itemView.findViewById(R.id.tvLowBalance)
            progressBar = itemView.findViewById(R.id.progressBar)

            // This listener forwards the row's PaymentMode to onPaymentModeClicked until the first
            // bind, where onBindViewHolder sets a new listener on the same view and replaces it.
            otherOptionLayout.setOnClickListener {
                viewModel.onPaymentModeClicked(savedCardsList[adapterPosition])
            }

            rightArrowIcon.setOnClickListener(View.OnClickListener {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // For example, accepted clicks at 5,000 ms and then 5,400 ms: 400 < 1000, so the
                // second is ignored, and lastClickTime stays at 5,000.
                if (elapsedRealtime - lastClickTime < 1000)
                    return@OnClickListener
                lastClickTime = SystemClock.elapsedRealtime()

                // Outside delete mode an accepted click only moves the debounce timer.
                if(inDeleteMode) {
                    savedOptionsListener.onSavedCardClicked(adapterPosition, savedCardsList[adapterPosition].optionDetail!![0] as SavedCardOption)
                }
            })
        }
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {

        val savedCard = savedCardsList[position]

        val option: PaymentOption? = savedCard.optionDetail?.get(0)

        // Restores the arrow icon and row enablement that showDeleteModeState changes, so a rebind
        // after leaving delete mode shows the normal row.
        holder.rightArrowIcon.setImageResource(R.drawable.payu_arrow_right)
        holder.otherOptionLayout.setEnabled(true)

        // The lambda captures the bind-time position. For SODEXO rows the fetched status decides
        // between fetching and selecting.
        holder.otherOptionLayout.setOnClickListener {
            if(savedCardsList[position].type == PaymentType.SODEXO) {
                if (context != null) {
                    logProceedClicked(context, "Saved Sodexo Card", savedCardsList[position].isOfferAvailable)
                }
                // Only fetchedStatus 1 counts as fetched here; -1, 0 or any other value starts a
                // new balance fetch.
                if ((savedCardsList[position].optionDetail?.get(0) as SodexoCardOption).fetchedStatus != 1) {
                    // Start a progress bar
                    holder.progressBar.visibility = View.VISIBLE
                    // Show the fetching hint in the card number text
                    holder.cardNumberText.text = context?.getString(R.string.payu_fetching_card_number_and_balance)

                    // Make the API Call
                    SdkUiInitializer.getApiLayer()
                        ?.getBalanceFromSodexo(viewModel)
                } else {
                    viewModel.onPaymentOptionSelected(
                        savedCardsList[position].type,
                        savedCardsList[position].optionDetail?.get(0)
                    )
                }
            } else {
                if (context != null) {
                    logProceedClicked(context, "Saved Card", savedCardsList[position].isOfferAvailable)
                }
                viewModel.onPaymentOptionSelected(
                    savedCardsList[position].type,
                    savedCardsList[position].optionDetail?.get(0)
                )
            }
        }

        // Cleared on every bind; the SODEXO -1 case below turns it back on.
        holder.progressBar.visibility = View.GONE

        // Set the payment option icon
        val param = ImageParam(option!!, true, R.drawable.payu_cards_placeholder)
        // The listener captures this holder and sets the bitmap on it whenever the fetch
        // completes.
        SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(param, ImageFetchListener(holder))

        when(savedCard.type){

            PaymentType.CARD ->{
                // Smart cast: from here on option is treated as a CardOption, and a different
                // subtype would throw.
                option as CardOption
                holder.cardNumberText.text = PaymentUtils.formatCardNumber(option.cardNumber, option.cardBinInfo?.cardScheme)
                holder.lowBalanceText.visibility = View.GONE

                // A blank or whitespace-only bank name hides the bank name view instead of showing
                // empty text.
                if(option.bankName.trim().isNotEmpty()) {
                    holder.bankNameText.text = option.bankName
                }
                else {
                    holder.bankNameText.visibility = View.GONE
                }

                holder.cardSchemeText.text = option.cardBinInfo?.cardType?.typeName
                holder.cardSchemeText.visibility = View.VISIBLE

                // Delete mode takes priority over the bank-down and offer checks.
                when(inDeleteMode) {
                    true -> { showDeleteModeState(holder) }
                    false -> {
                        bankDownCheck(option, holder, position)
                    }
                }
            }

            PaymentType.SODEXO -> {
                holder.offerText.visibility = View.GONE

                option as SodexoCardOption
                if(option.bankName.trim().isNotEmpty()) {
                    holder.bankNameText.text = option.bankName
                }
                else {
                    holder.bankNameText.visibility = View.GONE
                }

                // A bank-down SODEXO row skips the fetched-status display and is shown disabled.
                if(!savedCardsList[position].isBankDown) {
                    // -1 means the fetch is in progress, 0 means it failed, and any other value
                    // shows the fetched number and balance.
                    when(option.fetchedStatus) {
                        -1 -> {
                            holder.bankNameText.visibility = View.GONE
                            holder.cardNumberText.text =
                                context?.getString(R.string.payu_fetching_card_number_and_balance)
                            holder.progressBar.visibility = View.VISIBLE
                        }
                        0 -> {
                            holder.bankNameText.visibility = View.GONE
                            holder.cardNumberText.text =
                                context?.getString(R.string.payu_couldnt_fetch_details)
                        }
                        else -> {
                            // The Card/Wallet Number has been fetched successfully
                            holder.bankNameText.visibility = View.VISIBLE
                            holder.offerText.visibility = View.GONE
                            // For example, cardNumber "1234567890123456" gives the bank name
                            // followed by "90123456", the last eight characters.
                            if (!option.cardNumber.isNullOrBlank()) {
                                holder.bankNameText.text =
                                    option.bankName + " " + option.cardNumber.takeLast(8)
                                holder.cardNumberText.text = "Balance: \u20B9" + option.balance
                                // For example, a balance of "500" against an amount of 750.0 gives
                                // 500.0 < 750.0, so the row is dimmed to 0.5 alpha and disabled as
                                // low balance.
                                when(option.balance!!.toDouble() < holder.amountThreshold!!) {
                                    true -> {
                                        holder.lowBalanceText.visibility = View.VISIBLE
                                        holder.bankDownText.visibility = View.GONE
                                        holder.offerText.visibility = View.GONE
                                        holder.rightArrowIcon.setEnabled(false)
                                        holder.rightArrowIcon.alpha = 0.5f
                                        holder.otherOptionLayout.isEnabled = false
                                        holder.cardIssuerIcon.alpha = 0.5f
                                        holder.cardIssuerIcon.isEnabled = false
                                        holder.bankNameText.alpha = 0.5f
                                        holder.bankNameText.isEnabled = false
                                        holder.cardSchemeText.alpha = 0.5f
                                        holder.cardSchemeText.isEnabled = false
                                    }
                                    // When the balance is enough, the row keeps the state set
                                    // earlier in this bind.
                                    false -> {}
                                }
                            }
                        }
                    }
                }
                else {
                    showBankDownState(holder)
                }
            }

            else -> {
                // Types other than CARD and SODEXO only hide the scheme text; offer and bank-down
                // views keep their layout defaults.
                holder.cardSchemeText.visibility = View.GONE
            }
        }
    }

    /**
     * Logs a proceed event with the time since the previous analytics event, then resets that
     * timestamp so the next event measures from this click.
     */
    private fun logProceedClicked(context: Context, ctaName: String, offerAvailable: Boolean) {
        val eventData = HashMap<String, Any>()
        // For example, 2,500 ms since the last event gives 2 seconds, stored as "2", and then 2 *
        // 1000 = 2000 for the milliseconds field, so the sub-second part is dropped.
        val timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - AnalyticsSession.lastEventTime).toString()
        eventData["Time"] = timeInSeconds
        eventData["Time milliseconds"] = timeInSeconds.toInt() * 1000
        eventData["CTA name"] = ctaName
        // Both call sites, including the SODEXO click, log the CARD constant as the page.
        eventData["CTA page"] = "L2" + PaymentType.CARD
        eventData["CTA type"] = "Action"
        eventData["Offer applied"] = offerAvailable
        AnalyticsTracker.logEvent(context, "L2 Proceed clicked", eventData)
        AnalyticsSession.lastEventTime = System.currentTimeMillis()
    }

    /**
     * Disables the row tap and swaps the arrow for a delete icon. The arrow stays enabled because
     * its listener handles delete clicks.
     */
    private fun showDeleteModeState(holder: CardViewHolder) {
        holder.bankDownText.visibility = View.GONE
        holder.offerText.visibility = View.GONE
        holder.otherOptionLayout.setEnabled(false)
        holder.rightArrowIcon.setImageResource(R.drawable.payu_delete)
        holder.cardIssuerIcon.alpha = 1.0f
        holder.cardIssuerIcon.isEnabled = true
        holder.bankNameText.alpha = 1.0f
        holder.bankNameText.isEnabled = true
        holder.cardSchemeText.alpha = 1.0f
        holder.cardSchemeText.isEnabled = true
        holder.rightArrowIcon.alpha = 1.0f
        holder.rightArrowIcon.isEnabled = true
    }

    /**
     * Chooses among the bank-down, offer and plain enabled states for a CARD row that is not in
     * delete mode.
     */
    private fun bankDownCheck(option: CardOption, holder: CardViewHolder, position: Int) {
        when(savedCardsList[position].isBankDown) {
            false -> {
                if (PaymentUtils.isOfferAvailable()) {
                    val cardScheme = option.cardBinInfo?.cardScheme?.name
                    // An offer is shown only when offers exist, the BIN info gives a scheme, and
                    // isOfferValid accepts the issuing bank together with that scheme.
                    when (cardScheme != null && PaymentUtils.isOfferValid(option.cardBinInfo?.issuingBank!!, cardScheme)) {
                        true -> { showOfferState(holder) }
                        false -> { showEnabledState(holder) }
                    }
                }
                else {
                    showEnabledState(holder)
                }
            }
            true -> {
                showBankDownState(holder)
            }
        }
    }

    /**
     * Same as showEnabledState except that the offer text is visible. Both reset alpha and enabled
     * flags that a disabled state may have left on the view.
     */
    private fun showOfferState(holder: CardViewHolder) {
        holder.bankDownText.visibility = View.GONE
        holder.offerText.visibility = View.VISIBLE
        holder.otherOptionLayout.setEnabled(true)
        holder.cardIssuerIcon.alpha = 1.0f
        holder.cardIssuerIcon.isEnabled = true
        holder.bankNameText.alpha = 1.0f
        holder.bankNameText.isEnabled = true
        holder.cardSchemeText.alpha = 1.0f
        holder.cardSchemeText.isEnabled = true
        holder.rightArrowIcon.alpha = 1.0f
        holder.rightArrowIcon.isEnabled = true
    }

    private fun showEnabledState(holder: CardViewHolder) {
        holder.bankDownText.visibility = View.GONE
        holder.offerText.visibility = View.GONE
        holder.otherOptionLayout.setEnabled(true)
        holder.cardIssuerIcon.alpha = 1.0f
        holder.cardIssuerIcon.isEnabled = true
        holder.bankNameText.alpha = 1.0f
        holder.bankNameText.isEnabled = true
        holder.cardSchemeText.alpha = 1.0f
        holder.cardSchemeText.isEnabled = true
        holder.rightArrowIcon.alpha = 1.0f
        holder.rightArrowIcon.isEnabled = true
    }

    /**
     * Disables the whole row, including the tap target, and needs a non-null context.
     */
    fun showBankDownState(holder: CardViewHolder) {
        holder.bankDownText.visibility = View.GONE
        // Reuses whatever text cardNumberText already shows, so callers set the number before
        // calling this.
        ViewUtils.applyDisabledText(context!!, holder.cardNumberText.text.toString(), R.drawable.ic_frame, holder.cardNumberText)
        holder.offerText.visibility = View.GONE
        holder.otherOptionLayout.setEnabled(false)
        ViewUtils.applyDisabledState(holder.cardIssuerIcon)
        ViewUtils.applyDisabledState(holder.bankNameText)
        ViewUtils.applyDisabledState(holder.cardSchemeText)
        ViewUtils.applyDisabledState(holder.rightArrowIcon)
    }

    private class ImageFetchListener(private val holder: CardViewHolder) : OnFetchImageListener {
        override fun onImageGenerated(bitmap: Bitmap) {
            holder.cardIssuerIcon.setImageBitmap(bitmap)
        }
    }

    /**
     * Called only from the arrow click in delete mode, with the adapter position and the row's
     * first option cast to SavedCardOption.
     */
    interface SavedCardClickListener {
        fun onSavedCardClicked(position: Int, option: SavedCardOption)
    }

}
