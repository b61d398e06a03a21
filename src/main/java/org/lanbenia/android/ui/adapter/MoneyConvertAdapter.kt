/*
 * Shows currencies as rows of name, a "Rate : " label and converted value, reusing the
 * item_convert_value layout, and passes the tapped row's MoneyEntity to itemClick. submitList
 * assigns the backing list, and its observable delegate redraws every row on each assignment. The
 * inner ViewHolder fills the three text views on each bind.
 */
package org.lanbenia.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates
import org.lanbenia.android.R
import org.lanbenia.android.data.model.MoneyEntity

/**
 * Lists every currency with its rate and converted value.
 */
class MoneyConvertAdapter(private val context: Context, val itemClick: (MoneyEntity) -> Unit) :
    RecyclerView.Adapter<MoneyConvertAdapter.ViewHolder>() {
    private var mData: List<MoneyEntity> by Delegates.observable(emptyList()) { _, _, _ -> notifyDataSetChanged() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_convert_value, parent, false))
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(mData[position])
    }

    /**
     * The converted values are written into the same entities, so the list is redrawn even when
     * the same list comes back.
     */
    fun submitList(list: List<MoneyEntity>?) {
        // Null keeps the rows already shown.
        if (list != null) {
            mData = list
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvFullName: TextView = itemView.findViewById(R.id.tv_full_name)
        private val tvShortName: TextView = itemView.findViewById(R.id.tv_short_name)
        private val tvValue: TextView = itemView.findViewById(R.id.tv_value)

        fun bindItem(item: MoneyEntity) {
            tvFullName.text = item.currency
            // String concatenation writes the rate as text, so a null rate shows as "Rate : null".
            tvShortName.text = "Rate : " + item.rate
            tvValue.text = item.value
            // Set on every bind, so a recycled row passes on the currency it now shows.
            itemView.setOnClickListener { itemClick(item) }
        }
    }
}
