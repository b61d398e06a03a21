/*
 * Draws drawer menu items as an icon, a name and a background that marks the selected one.
 * submitList replaces the items and redraws through the observable delegate. setSelected changes
 * selectedState inside the existing items, which the delegate cannot see, so it calls
 * notifyDataSetChanged itself. A tap reports the row's bound position rather than the item, so the
 * caller maps it back to its own list.
 */
package org.lanbenia.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates
import org.lanbenia.android.R
import org.lanbenia.android.data.model.ItemMenuNav

/**
 * Drawer menu rows. A tapped row reports its position to itemClick; the highlighted row follows
 * setSelected.
 */
class MenuNavAdapter(private val context: Context, private val itemClick: (Int) -> Unit) :
    RecyclerView.Adapter<MenuNavAdapter.ViewHolder>() {

    private var mData: List<ItemMenuNav> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_menu_nav, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured at bind time, and the click listener reports that value.
        holder.bindItem(mData[position], position)
    }

    /**
     * Marks only the row at position as selected and clears all others.
     */
    fun setSelected(position: Int) {
        // This changes the item objects themselves, so the list handed to submitList sees the new
        // states too. With three items and position 1, the states become false, true, false. A
        // position outside 0..2 clears all three.
        mData.forEachIndexed { index, item -> item.selectedState = index == position }
        notifyDataSetChanged()
    }

    fun submitList(list: List<ItemMenuNav>?) {
        list?.let {
            mData = it
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imgMenuNav = itemView.findViewById<ImageView>(R.id.img_menu_nav)
        private val tvMenuNav = itemView.findViewById<TextView>(R.id.tv_menu_nav)

        fun bindItem(item: ItemMenuNav, position: Int) {
            tvMenuNav.text = item.name
            // A null imageSource becomes resource id 0 instead of leaving the icon that a recycled
            // row last showed.
            imgMenuNav.setImageResource(item.imageSource ?: 0)
            // Both branches set the background, since recycled holders keep the last one.
            if (item.selectedState == true) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.nav_selected))
            } else {
                // Reached for false and for a null selectedState alike.
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            }
            itemView.setOnClickListener { itemClick(position) }
        }
    }
}
