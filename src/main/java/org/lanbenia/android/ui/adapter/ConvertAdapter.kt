/*
 * Binds a list of ConvertItem entries into cards showing a name and an icon, and hands a tapped
 * item to the itemClick lambda. submitList is the only way data enters. Every accepted list
 * triggers a full rebind through the observable delegate.
 */
package org.lanbenia.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates
import org.lanbenia.android.R
import org.lanbenia.android.data.model.ConvertItem
import org.lanbenia.android.extension.setOnSingleClickListener

class ConvertAdapter(private val context: Context, val itemClick: (ConvertItem) -> Unit) :
    RecyclerView.Adapter<ConvertAdapter.ViewHolder>() {
    /**
     * Every assignment fires notifyDataSetChanged, even for the same list. Changing the list's
     * contents without reassigning sends no notification.
     */
    private var mData: List<ConvertItem> by Delegates.observable(emptyList()) { _, _, _ -> notifyDataSetChanged() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_convert, parent, false))
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(mData[position])
    }

    /**
     * A null list is ignored and the current items stay shown.
     */
    fun submitList(list: List<ConvertItem>?) {
        if (list != null) {
            mData = list
        }

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardConvert: CardView = itemView.findViewById(R.id.card_convert)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val imgIcon: ImageView = itemView.findViewById(R.id.img_icon)

        fun bindItem(item: ConvertItem) {
            tvName.text = item.name
            // sourceImage is used as a drawable resource id.
            imgIcon.setImageResource(item.sourceImage)
            // The click handler is replaced on each bind, so a recycled holder reports the item it
            // currently shows.
            cardConvert.setOnSingleClickListener { itemClick(item) }
        }

    }
}
