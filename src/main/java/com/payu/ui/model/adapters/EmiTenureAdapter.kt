/*
 * Shows a list of EMI tenures, one row each with the monthly amount, month count and interest, and
 * lets the user pick one. onBindViewHolder draws each row's circle from selectedPosition and picks
 * the interest-free or interest-bearing wording. The click listener in each view holder moves
 * selectedPosition, then pushes the chosen EMIOption's charges, texts, bank code and offer status
 * into the shared CheckoutViewModel, and logs an analytics event last. Without a view model, a tap
 * only changes the circles.
 */
package com.payu.ui.model.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.model.utils.AnalyticsSession
import com.payu.ui.model.utils.AnalyticsTracker
import com.payu.ui.model.utils.PaymentUtils
import com.payu.ui.viewmodel.CheckoutViewModel
import java.util.concurrent.TimeUnit

class EmiTenureAdapter(
    val context: Context?,
    var emiTenureList: ArrayList<PaymentOption?>,
    val viewModel: CheckoutViewModel?
) : RecyclerView.Adapter<EmiTenureAdapter.EmiTenureViewHolder>() {
    /**
     * Adapter position of the chosen tenure, or -1 while none is chosen; only a row click writes
     * it, and onBindViewHolder reads it to pick the circle drawable.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return emiTenureList.size
    }

    override fun onBindViewHolder(holder: EmiTenureViewHolder, position: Int) {
        if (selectedPosition == position) {
            holder.ivEmiCircle.setImageResource(R.drawable.payu_circle_selected)
        } else {
            holder.ivEmiCircle.setImageResource(R.drawable.payu_circle_unselected)
        }

        // Every entry must be a non-null EMIOption, since this cast throws for anything else,
        // including the null the list type allows.
        val emiOption = emiTenureList[position] as EMIOption
        // Only a rate equal to 0.0 takes the interest-free wording, which leaves out the rate; any
        // other rate, such as 1.5, is shown with the total interest charged.
        if (emiOption.interestRate.equals(0.0)) {
            holder.tvPayEmiAmount.text = context?.getString(
                R.string.pay_emi_amount_without_interest,
                PaymentUtils.formatAmount(
                    (emiOption.emiValue).toString()
                ),
                (emiOption.months).toString()

            )
            holder.tvInterestCharged.text = context?.getString(
                R.string.no_interest_charged
            )
        } else {
            holder.tvPayEmiAmount.text = context?.getString(
                R.string.pay_emi_amount,
                PaymentUtils.formatAmount(
                    (emiOption.emiValue).toString()
                ),
                (emiOption.months).toString(),
                emiOption.interestRate.toString()

            )
            holder.tvInterestCharged.text = context?.getString(
                R.string.total_interest_charged,
                PaymentUtils.formatAmount(
                    (emiOption.interestCharged).toString()
                )
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmiTenureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_emi_tenures_list_item, parent, false)
        return EmiTenureViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position returns its own view type, so RecyclerView never reuses one row's holder for a
     * row at another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    inner class EmiTenureViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvPayEmiAmount: TextView = itemView.findViewById(R.id.tvPayEmiAmount)
        val tvInterestCharged: TextView = itemView.findViewById(R.id.tvInterestCharged)
        val ivEmiCircle: ImageView = itemView.findViewById(R.id.ivEmiCircle)

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This row's icon changes here. The previously chosen row is redrawn, so it
                    // shows the empty circle again.
                    if (selectedPosition != -1) notifyItemChanged(selectedPosition)
                    // selectedPosition changes before the scheduled rebind of the old row runs, so
                    // that rebind no longer matches and draws the unselected circle; the tapped
                    // row is not rebound, so its icon is set directly.
                    selectedPosition = adapterPosition
                    ivEmiCircle.setImageResource(R.drawable.payu_circle_selected)
                    viewModel?.let { cViewModel ->
                        val emiOption = emiTenureList[adapterPosition] as EMIOption
                        // The tenure text is copied from this row's label, so it carries the same
                        // wording onBindViewHolder chose.
                        val tenureText = tvPayEmiAmount.text.toString()
                        cViewModel.isTenureSelected = true
                        cViewModel.additionalCharges.value = emiOption.additionalCharge
                        cViewModel.gstCharges.value = emiOption.gst
                        // Runs once both charge values hold this tenure's additional charge and
                        // GST.
                        cViewModel.updateCharges()
                        cViewModel.selectedEmiOption = emiOption
                        cViewModel.selectedTenureText.value = tenureText
                        cViewModel.tenureSelectedLiveData.value = true
                        cViewModel.showSelectedTenure.value = true
                        cViewModel.showApplicableInterest.value = true
                        cViewModel.applicableInterestText.value =
                            cViewModel.applicationContext.getString(
                                R.string.applicable_interest_rupees,
                                emiOption.interestCharged.toString()
                            )

                        // Re-check the selected offer against the bank of the chosen tenure
                        val bankCode = PaymentUtils.getValueFromMap(
                            "bankCode",
                            emiOption.otherParams as? HashMap<String, Any?>
                        ) as String?
                        if (bankCode != null) {
                            // When otherParams has no bankCode string, the bank code and offer
                            // validity from the earlier selection stay as they were.
                            cViewModel.selectedBankCode.value = bankCode
                            cViewModel.isOfferValid.value =
                                PaymentUtils.isOfferValid(bankCode, PaymentType.EMI)
                        }
                        // Applied needs a valid offer for this bank, available offers and a
                        // selected one; a selected, available but invalid offer gives not applied;
                        // otherwise the earlier text is kept and posted again.
                        if (cViewModel.isOfferValid.value == true && cViewModel.isOfferAvailable() && cViewModel.isOfferSelected) {
                            cViewModel.offerStatusText =
                                cViewModel.applicationContext.getString(R.string.payu_offer_applied)
                        } else if (cViewModel.isOfferSelected && cViewModel.isOfferAvailable()) {
                            cViewModel.offerStatusText =
                                cViewModel.applicationContext.getString(R.string.payu_offer_not_applied)
                        }
                        cViewModel.offerStatusLiveData.value = cViewModel.offerStatusText

                        // A null payment type throws here, after the view model has already been
                        // updated.
                        val paymentType = emiOption.paymentType!!
                        val emiSelectedData = HashMap<String, Any>()
                        emiSelectedData["Time"] =
                            TimeUnit.MILLISECONDS.toSeconds(
                                System.currentTimeMillis() - AnalyticsSession.sessionStart
                            )
                                .toString()
                        // Derived from the whole seconds above, not from the raw elapsed time:
                        // 12,700 ms since session start gives Time "12" and Time milliseconds
                        // 12000.
                        emiSelectedData["Time milliseconds"] =
                            emiSelectedData["Time"].toString().toInt() * 1000
                        emiSelectedData["CTA type"] = "View"
                        emiSelectedData["CTA page"] =
                            "L4 " + paymentType
                        emiSelectedData["CTA name"] = "EMI Tenure Selection"
                        AnalyticsTracker.logEvent(
                            cViewModel.applicationContext, "Tenure EMI", emiSelectedData
                        )
                    }
                }
            })
        }
    }

}
