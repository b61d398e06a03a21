/*
 * Shows the units of a converter as rows of full name, short title and converted value, and passes
 * the tapped row's ConverterEntity to itemClick. submitList assigns the backing list, and its
 * observable delegate calls notifyDataSetChanged after each assignment. The inner ViewHolder fills
 * item_convert_value rows for each position.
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
import org.lanbenia.android.data.model.ConverterEntity

/**
 * Lists every unit of a converter with its converted value.
 */
class ItemConvertAdapter(private val context: Context, val itemClick: (ConverterEntity) -> Unit) :
    RecyclerView.Adapter<ItemConvertAdapter.ViewHolder>() {
    private var mData: List<ConverterEntity> by Delegates.observable(emptyList()) { _, _, _ -> notifyDataSetChanged() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_convert_value, parent, false))
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(mData[position])
    }

    /**
     * Null keeps the current rows. Any other list, even an unchanged one, redraws the whole list.
     */
    fun submitList(list: List<ConverterEntity>?) {
        if (list != null) {
            mData = list
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvFullName: TextView = itemView.findViewById(R.id.tv_full_name)
        private val tvShortName: TextView = itemView.findViewById(R.id.tv_short_name)
        private val tvValue: TextView = itemView.findViewById(R.id.tv_value)

        fun bindItem(item: ConverterEntity) {
            tvFullName.text = item.fullName
            tvShortName.text = item.title
            tvValue.text = item.value
            // The listener is set again on each bind, so a recycled row reports the entity it now
            // shows.
            itemView.setOnClickListener { itemClick(item) }
        }
    }
}
