/*
 * Shows a list of ConverterEntity items as selectable rows, each with its zero-based position,
 * full name and title. submitList replaces the observable backing list, and each replacement
 * redraws every row. setSelected changes selectedState on each entity so that at most one is true.
 * bindItem reads that flag to choose between a highlighted and a default colour scheme. A tap on a
 * row only sends its position to the caller's itemClick callback.
 */
package org.lanbenia.android.ui.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlin.properties.Delegates

import org.lanbenia.android.R
import org.lanbenia.android.data.model.ConverterEntity
import org.lanbenia.android.extension.getColorFromAttr

class ConvertSelectAdapter(private val context: Context, private val itemClick: (Int) -> Unit) :
    RecyclerView.Adapter<ConvertSelectAdapter.ViewHolder>() {

    /**
     * The observer runs on every set, so assigning a list always triggers a full redraw, whether
     * or not its contents changed.
     */
    private var mData: List<ConverterEntity> by Delegates.observable(
        emptyList()
    ) { _, oldList, newList ->
        notifyDataSetChanged()
    }

    /**
     * These colours are read once when the adapter is built from the given context, and later
     * bindings reuse them.
     */
    private val bgColorGreen = ContextCompat.getColor(context, R.color.md_green)
    private val bgColorDefault = context.getColorFromAttr(R.attr.colorAccent)
    private val textColorWhite = ContextCompat.getColor(context, R.color.md_white)
    private val textColorDefault = context.getColorFromAttr(R.attr.textColorApp)
    private val textColorCyan = ContextCompat.getColor(context, R.color.md_cyan_3)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_convert_select, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(mData[position], position)
    }

    /**
     * Each entity's flag becomes true only where index equals position. For example, selecting 0
     * in a three-item list gives true, false, false. An out-of-range position clears all three.
     * The entities are mutated in place, so they share state with the caller's list.
     */
    fun setSelected(position: Int) {
        for (index in mData.indices) {
            mData[index].selectedState = index == position
        }
        notifyDataSetChanged()
    }

    /**
     * A null argument keeps the current list and triggers no redraw.
     */
    fun submitList(items: List<ConverterEntity>?) {
        if (items != null) {
            mData = items
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val bgConstraint = itemView.findViewById<ConstraintLayout>(R.id.bg_convert_select)
        private val cardNumber = itemView.findViewById<CardView>(R.id.card_number)
        private val tvNumber = itemView.findViewById<TextView>(R.id.tv_number)
        private val tvFullName = itemView.findViewById<TextView>(R.id.tv_full_name)
        private val tvShortName = itemView.findViewById<TextView>(R.id.tv_short_name)
        private val imgRight = itemView.findViewById<ImageView>(R.id.img_right)

        fun bindItem(item: ConverterEntity, position: Int) {
            // The label is the zero-based position, not a value from the entity.
            tvNumber.text = position.toString()
            tvFullName.text = item.fullName
            tvShortName.text = item.title
            // The !! requires selectedState to be non-null for every bound item.
            if (item.selectedState!!) {
                bgConstraint.setBackgroundColor(bgColorGreen)
                cardNumber.setCardBackgroundColor(textColorWhite)
                tvNumber.setTextColor(bgColorGreen)
                tvFullName.setTextColor(textColorWhite)
                tvShortName.setTextColor(textColorWhite)
                imgRight.setImageResource(R.drawable.ic_checked)
                imgRight.setColorFilter(textColorWhite, PorterDuff.Mode.SRC_IN)
            } else {
                // The default branch resets every view property so that a recycled holder loses
                // the highlight from its previous item.
                bgConstraint.setBackgroundColor(bgColorDefault)
                cardNumber.setCardBackgroundColor(bgColorGreen)
                tvNumber.setTextColor(textColorWhite)
                tvFullName.setTextColor(textColorDefault)
                tvShortName.setTextColor(textColorCyan)
                imgRight.setImageResource(R.drawable.ic_keyboard_arrow_right)
                imgRight.setColorFilter(textColorDefault, PorterDuff.Mode.SRC_IN)
            }

            // The captured position stays correct because setSelected redraws all rows, which
            // rebinds the listeners.
            bgConstraint.setOnClickListener { itemClick.invoke(position) }
        }
    }
}
