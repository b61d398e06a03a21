/*
 * Shows calculator history entries as rows of expression and result, and passes taps on a row or
 * on its delete icon to the owner through itemClick and itemDelete. submitList replaces the
 * backing list, and its observable delegate redraws every row. onCreateViewHolder inflates
 * item_history rows, and onBindViewHolder hands the entry at each position to the inner
 * ViewHolder.
 */
package org.lanbenia.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates
import org.lanbenia.android.R
import org.lanbenia.android.data.model.HistoryEntity

/**
 * Both callbacks receive the HistoryEntity the row was last bound to, not its position.
 */
class HistoryAdapter(
    private val context: Context,
    val itemClick: (HistoryEntity) -> Unit,
    val itemDelete: (HistoryEntity) -> Unit
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    /**
     * Every reassignment redraws the whole list through notifyDataSetChanged.
     */
    private var mData: List<HistoryEntity> by Delegates.observable(emptyList()) { _, _, _ -> notifyDataSetChanged() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false))
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(mData[position])
    }

    /**
     * A null list is ignored and the current rows stay. Any non-null list, even the same instance,
     * is assigned and so causes a full redraw.
     */
    fun submitList(list: List<HistoryEntity>?) {
        list?.let {
            mData = it
        }
    }

    /**
     * Inner, so that bindItem can reach the adapter's itemClick and itemDelete.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and reused on every later bind.
         */
        private val tvValueCal: TextView = itemView.findViewById(R.id.tv_value_cal)
        private val tvResultCal: TextView = itemView.findViewById(R.id.tv_result_cal)
        private val imgDelete: ImageView = itemView.findViewById(R.id.img_delete_history)

        fun bindItem(item: HistoryEntity) {
            tvValueCal.text = item.valueCal
            tvResultCal.text = item.resultCal
            // Rebound on every bind, so a recycled row always hands on the entry it shows.
            itemView.setOnClickListener { itemClick(item) }
            imgDelete.setOnClickListener { itemDelete(item) }
        }
    }
}
