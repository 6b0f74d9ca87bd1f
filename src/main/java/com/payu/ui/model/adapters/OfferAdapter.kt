/*
 * Lists the available offers behind a search filter and lets the user apply or remove one offer
 * and expand its terms. Two lists back it: offersList holds every offer, and filteredOffersList
 * holds the rows shown, which OfferFilter replaces on each search before telling the
 * OfferSearchListener whether anything matched. The applied offer is kept as an index into
 * offersList in PaymentOptionViewModel and as InternalConfig.offerInfo. Binding compares each
 * shown row's place in the full list against that index to choose between the use and remove
 * buttons.
 */
package com.payu.ui.model.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.InternalConfig
import com.payu.base.models.OfferInfo
import com.payu.ui.R
import com.payu.ui.viewmodel.PaymentOptionViewModel
import java.util.Locale

class OfferAdapter(
    context: Activity,
    val listener: OfferSearchListener?,
    offersList: ArrayList<OfferInfo>,
    paymentOptionViewModel: PaymentOptionViewModel,
) : RecyclerView.Adapter<OfferAdapter.OfferViewHolder>(), Filterable {
    val context: Activity = context
    var offersList: ArrayList<OfferInfo> = offersList

    /**
     * Binding and button clicks both read and write selectedOfferIndex on this view model.
     */
    var viewModel: PaymentOptionViewModel = paymentOptionViewModel

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        holder.tvPaymentOptionName.text = filteredOffersList[position].title?.trim()
        holder.tvPaymentOptionDetails.visibility = View.VISIBLE

        holder.tvPaymentOptionDetails.text = filteredOffersList[position].description?.trim()

        // The chosen index points into offersList, so the shown item is looked up there. With
        // offersList [A, B, C], selectedOfferIndex 2 and a search leaving only C, row 0 shows the
        // remove button. indexOf matches by equality and returns the first hit.
        if (viewModel.selectedOfferIndex == -1 && position == -1) {
            holder.useOfferButton.visibility = View.VISIBLE
            holder.removeOfferButton.visibility = View.GONE
        } else if (viewModel.selectedOfferIndex == offersList.indexOf(filteredOffersList[position])) {
            holder.removeOfferButton.visibility = View.VISIBLE
            holder.useOfferButton.visibility = View.GONE
        } else {
            holder.useOfferButton.visibility = View.VISIBLE
            holder.removeOfferButton.visibility = View.GONE
        }
        holder.tvtnc.visibility = View.VISIBLE
        holder.tvtnc.text = context.getText(R.string.tnc)
        holder.tvtnc.setTextColor(context.getColor(R.color.payu_color_053bc1))
        holder.ivPaymentOptionIcon.setImageResource(R.drawable.payu_credit_debit_cards)

        holder.tvPaymentOptionName.isSingleLine = false
        // In this item layout, the name sits in a RelativeLayout and the details in a
        // LinearLayout; these casts throw if the parents differ. Both texts may wrap and get the
        // same end margin.
        val nameLayoutParams = holder.tvPaymentOptionName.layoutParams as RelativeLayout.LayoutParams
        val marginInPx = context.resources.getDimension(R.dimen.payu_dimen_26dp)
        nameLayoutParams.marginEnd = marginInPx.toInt()
        holder.tvPaymentOptionName.layoutParams = nameLayoutParams
        holder.tvPaymentOptionDetails.isSingleLine = false
        val detailsLayoutParams = holder.tvPaymentOptionDetails.layoutParams as LinearLayout.LayoutParams
        detailsLayoutParams.marginEnd = marginInPx.toInt()
        holder.tvPaymentOptionDetails.layoutParams = detailsLayoutParams
        holder.ivRightArrow.visibility = View.GONE

        holder.ivRightArrow.setImageDrawable(context.getDrawable(R.drawable.payu_arrow_right))
        holder.rlOtherOption.setBackgroundColor(ContextCompat.getColor(context, R.color.payu_color_ffffff))
    }

    /**
     * Offers currently shown, narrowed down by the search filter
     */
    var filteredOffersList: ArrayList<OfferInfo> = offersList

    /**
     * Each call returns a new OfferFilter, so filters are not shared between callers.
     */
    override fun getFilter(): Filter {
        return OfferFilter()
    }

    /**
     * Counts only the rows the current search leaves.
     */
    override fun getItemCount(): Int {
        return filteredOffersList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.other_option_list_item, parent, false)
        return OfferViewHolder(view)
    }
    /**
     * One flag covers all rows: -1 collapsed, 1 expanded. After any row expands its terms, the
     * next terms tap on any row restores the label. Binding a row shows the label.
     */
    var isExpanded = -1
    /**
     * Initializes a click listener to the view and consists of various components on the activity
     */
    inner class OfferViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        val ivPaymentOptionIcon: ImageView = v.findViewById(R.id.ivPaymentOptionIcon)
        val ivRightArrow: ImageView = v.findViewById(R.id.ivRightArrow)
        val tvPaymentOptionName: TextView = v.findViewById(R.id.tvPaymentOptionName)
        val tvPaymentOptionDetails: TextView = v.findViewById(R.id.tvPaymentOptionDetails)
        val useOfferButton: Button = v.findViewById(R.id.useOfferButton)
        val tvtnc: TextView = v.findViewById(R.id.tvtnc)
        val removeOfferButton: TextView = v.findViewById(R.id.removeOfferButton)
        private val tvOfferText: TextView = v.findViewById(R.id.tvOfferText)
        private val tvProceed: Button = v.findViewById(R.id.btnProceedToPay)
        val rlOtherOption: RelativeLayout = v.findViewById(R.id.rlOtherOption)
        private val rlOptionDetail: RelativeLayout = v.findViewById(R.id.rlOptionDetail)

        /**
         * One listener serves the three views registered in init, and the view id chooses the
         * branch.
         */
        override fun onClick(v: View?) {
            when(v?.id){
                R.id.useOfferButton -> {
                    // The index is a position in offersList, so it keeps to this offer when
                    // the search changes filteredOffersList.
                    InternalConfig.offerInfo = filteredOffersList[adapterPosition]
                    removeOfferButton.visibility = View.VISIBLE
                    useOfferButton.visibility = View.GONE
                    viewModel.selectedOfferIndex = offersList.indexOf(filteredOffersList[adapterPosition])
                    viewModel.updateOfferState(true)
                }
                R.id.removeOfferButton -> {
                    // Clearing drops the global offer and resets the index to -1, which binding
                    // treats as no offer chosen.
                    InternalConfig.offerInfo = null
                    removeOfferButton.visibility = View.GONE
                    useOfferButton.visibility = View.VISIBLE
                    viewModel.selectedOfferIndex = -1
                    viewModel.updateOfferState(false)
                }
                R.id.tvtnc -> {
                    if (isExpanded == -1) {
                        // The terms come from the filtered list at this row's position, so they
                        // belong to the offer currently shown there.
                        tvtnc.text = filteredOffersList[position].tnc
                        tvtnc.setTextColor(context.getColor(R.color.payu_color_8f9dbd))
                        isExpanded = 1
                    } else {
                        isExpanded = -1
                        tvtnc.text = context.getText(R.string.tnc)
                        tvtnc.setTextColor(context.getColor(R.color.payu_color_053bc1))
                    }
                }
            }

        }

        init {
            // The proceed button from the shared item layout is hidden for offer rows, once per
            // holder.
            tvProceed.visibility = View.GONE
            useOfferButton.setOnClickListener(this)
            tvtnc.setOnClickListener(this)
            removeOfferButton.setOnClickListener(this)
        }
    }

    /**
     * Searches the offers by title and description
     * CharSequence is the string item which is being searched
     */
    inner class OfferFilter : Filter() {
        /**
         * Runs on the Filter's worker thread and only builds a result; filteredOffersList is not
         * touched here. Matching ignores case under the default locale: the query " CARDS " trims
         * to "cards" and matches a title "Cashback on cards". The else-if adds a row once even
         * when both title and description match. A null title or description simply fails its
         * check.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val charString = constraint.toString().trim()
            // A blank or whitespace-only query restores the full list instance. The shown list is
            // only swapped in publishResults, on the UI thread.
            val resultList = if (charString.isEmpty()) {
                offersList
            } else {
                val filteredList = ArrayList<OfferInfo>()
                for (row in offersList) {
                    //an offer matches if either its title or its description contains the search term
                    if (
                        (row.title?.lowercase(Locale.getDefault())
                            ?.contains(charString.lowercase(Locale.getDefault())) == true)
                    ) {
                        filteredList.add(row)
                    } else if (
                        (row.description?.lowercase(Locale.getDefault())
                            ?.contains(charString.lowercase(Locale.getDefault())) == true)
                    ) {
                        filteredList.add(row)
                    }
                }
                filteredList
            }
            val filterResults = FilterResults()
            filterResults.values = resultList
            return filterResults
        }

        /**
         * Runs on the UI thread. An empty result tells the listener the search failed and passes
         * the query text; any match clears that state with a null term. notifyDataSetChanged then
         * redraws every row from the new list.
         */
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            //displays the filtered results
            filteredOffersList = results.values as ArrayList<OfferInfo>
            if (filteredOffersList.isEmpty()) {
                listener?.onSearchResult(true, constraint.toString())
            } else {
                listener?.onSearchResult(false, null)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Receives the outcome of each search once publishResults has swapped the shown list.
     */
    interface OfferSearchListener {
        /**
         *
         * @param searchFailed check for empty result after filtering
         * @param constraint   the search term
         */
        fun onSearchResult(searchFailed: Boolean, constraint: String?)
    }
}
