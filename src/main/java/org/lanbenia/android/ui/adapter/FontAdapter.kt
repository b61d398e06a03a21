/*
 * Lists setting rows, each with its title in its font type, a check box and a button. submitList
 * swaps the list and the observable delegate redraws all rows. Tapping a row's button checks it
 * and rebinds the previously forced row, which then shows its item's isSelected again; taps never
 * change the items themselves.
 */
package org.lanbenia.android.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import kotlin.properties.Delegates
import org.lanbenia.android.R
import org.lanbenia.android.data.model.FontType
import org.lanbenia.android.data.model.SettingEntity
import org.lanbenia.android.extension.beGone
import org.lanbenia.android.extension.beVisible
import org.lanbenia.android.view.TypefaceProvider

class FontAdapter(private val context: Context) : RecyclerView.Adapter<FontAdapter.ViewHolder>(){

    /**
     * Any assignment, even of an equal list, triggers notifyDataSetChanged.
     */
    private var mData: List<SettingEntity> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * This row is forced to show as checked. It starts at 0, so the first row appears checked
     * before any tap.
     */
    var checkedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_setting, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(mData[position], position)
    }

    /**
     * A null list keeps the current rows.
     */
    fun submitList(list: List<SettingEntity>?) {
        list?.let {
            mData = it
        }
    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        internal val ckState = itemView.findViewById<MaterialCheckBox>(R.id.ck_state)
        private val btnSetting = itemView.findViewById<Button>(R.id.btn_setting)
        private val viewSetting = itemView.findViewById<View>(R.id.view_bottom_setting)

        fun bindItem(item : SettingEntity , position: Int){
            tvTitle.text = item.title

            // The checkedPosition test below can only raise this to true, never clear it.
            ckState.isChecked = item.isSelected

            // Each row shows its title in its own font, named as the custom text views name it.
            when (item.typeFont) {
                FontType.Regular -> tvTitle.typeface = TypefaceProvider.getTypeFace(context, "Montserrat-Regular")
                FontType.Medium -> tvTitle.typeface = TypefaceProvider.getTypeFace(context, "Montserrat-Medium")
                else -> tvTitle.typeface = TypefaceProvider.getTypeFace(context, "Montserrat-Bold")
            }

            if (position == checkedPosition){
                ckState.isChecked = true
            }

            // Each branch sets visibility, since recycled holders keep the last row's hidden view.
            when (position) {
                mData.size - 1 -> {
                    viewSetting.beGone()
                }
                else -> {
                    viewSetting.beVisible()
                }
            }
            // The lambda keeps the bound position; it stays valid because list changes rebind
            // every row.
            btnSetting.setOnClickListener {
                ckState.isChecked = true
                if (checkedPosition != position){
                    // Example: with checkedPosition 0, tapping row 2 checks row 2 directly and
                    // rebinds row 0; that rebind runs after checkedPosition becomes 2, so row 0
                    // shows its own isSelected.
                    notifyItemChanged(checkedPosition)
                    checkedPosition = position
                }
            }

        }
    }
}
