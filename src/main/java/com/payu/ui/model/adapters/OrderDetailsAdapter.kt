package com.payu.ui.model.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.OrderDetails
import com.payu.ui.R

/**
 * Adapter for Order details
 *
 * Displays the order details as key-value pairs
 *
 * @constructor Sets the order details list to display
 */
class OrderDetailsAdapter(
    /**
     * List of order details to be displayed on the UI
     */
    var orderDetails: ArrayList<OrderDetails>
) : RecyclerView.Adapter<OrderDetailsAdapter.OrderDetailViewHolder>() {

    override fun getItemCount(): Int {
        return orderDetails.size
    }

    // The key and value are shown exactly as given, with no formatting.
    override fun onBindViewHolder(holder: OrderDetailViewHolder, position: Int) {
        holder.tvKey.text = orderDetails[position].key
        holder.tvValue.text = orderDetails[position].value
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_layout_order_detail, parent, false)
        return OrderDetailViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Holds the key and value views of an order detail row
     */
    inner class OrderDetailViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        @JvmField
        val tvKey: TextView = v.findViewById(R.id.tvOrderKey)
        @JvmField
        val tvValue: TextView = v.findViewById(R.id.tvOrderValue)

    }
}
