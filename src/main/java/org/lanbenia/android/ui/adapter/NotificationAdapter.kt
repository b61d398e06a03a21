/*
 * Shows a list of notification entries in a RecyclerView. Each row has the entry's name, its own
 * icon on the left, and a plus or minus icon on the right depending on whether the entry is
 * checked. New data enters through submitList, which replaces the backing list and redraws every
 * row. Row taps are passed back unchanged to the itemClick callback supplied by the caller.
 */
package org.lanbenia.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates
import org.lanbenia.android.R
import org.lanbenia.android.data.model.ConvertNotification
import org.lanbenia.android.extension.beGone
import org.lanbenia.android.extension.beVisible

class NotificationAdapter(
    private val context: Context,
    val itemClick : (ConvertNotification)-> Unit,
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    /**
     * Every assignment, even of the same list, triggers notifyDataSetChanged, so all visible rows
     * rebind.
     */
    private var mData: List<ConvertNotification> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_notification, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(mData[position], position)
    }

    /**
     * A null list is ignored and the current rows stay as they are.
     */
    fun submitList(list: List<ConvertNotification>?) {
        list?.let {
            mData = it
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvNotification = itemView.findViewById<TextView>(R.id.tv_notification)
        private val viewLine = itemView.findViewById<View>(R.id.view_line)

        fun bindItem(item: ConvertNotification, position: Int) {
            tvNotification.text = item.name
            // isChecked must be non-null here, since !! throws otherwise; true shows the minus
            // icon and false the plus icon.
            when (item.isChecked!!) {
                true -> {
                    tvNotification.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            context,
                            item.sourceImage
                        ),
                        null,
                        ContextCompat.getDrawable(context,R.drawable.ic_vector_minus),
                        null
                    )
                }
                false -> {
                    tvNotification.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            context,
                            item.sourceImage
                        ),
                        null,
                        ContextCompat.getDrawable(context,R.drawable.ic_vector_plus),
                        null
                    )
                }
            }

            // The separator line is hidden only on the last row: with 4 items, position 3 hides it
            // and positions 0 to 2 show it. Visibility is set in both cases because recycled views
            // keep their old state.
            when (position) {
                mData.size - 1 -> {
                    viewLine.beGone()
                }
                else -> {
                    viewLine.beVisible()
                }
            }

            itemView.setOnClickListener {
                itemClick(item)
            }
        }
    }
}
