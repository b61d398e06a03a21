/*
 * Shows a font picker offering three fonts, with the saved font preselected, and saves the chosen
 * one when apply is tapped. initView builds the fixed list, hands it to FontAdapter and sets the
 * adapter's checkedPosition from baseConfig.fontTextApp. On apply, the entry at that position is
 * written back to baseConfig. Apply, the back icon and the system back button all pop the back
 * stack to settingFragment; only apply saves.
 */
package org.lanbenia.android.ui.setting.font

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.lanbenia.android.R
import org.lanbenia.android.data.model.FontType
import org.lanbenia.android.data.model.SettingEntity
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.beVisible
import org.lanbenia.android.ui.adapter.FontAdapter
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.view.CalTextViewMedium

class FontFragment : BaseFragment() {

    /**
     * Positions in this list match the adapter's checkedPosition, so onClick can read the selected
     * entry by that index.
     */
    private val listFont = mutableListOf<SettingEntity>()
    private lateinit var fontAdapter: FontAdapter


    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_font, container, false)
    }
    override fun loadAdmobConfig() {

    }
    override fun loadFbConfig() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Passing false keeps settingFragment on the stack, so only the screens above it are
            // removed and nothing is saved.
            requireView().findNavController().popBackStack(R.id.settingFragment, false)
        }
    }
    override fun initView() {

        view!!.findViewById<Toolbar>(R.id.toolbar).also { view ->
            view.findViewById<CalTextViewMedium>(R.id.tv_toolbar_name).text = getString(R.string.font)
            view.findViewById<TextView>(R.id.tv_apply).beVisible()
        }

        view!!.findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        view!!.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_apply).setOnClickListener(this)

        fontAdapter = FontAdapter(requireContext())
        // initList must run before initRecycleView, which submits listFont and searches it for the
        // saved font.
        initList()
        initRecycleView()
    }

    private fun initRecycleView(){
        view!!.findViewById<RecyclerView>(R.id.rv_font).also { view ->
            view.layoutManager = LinearLayoutManager(requireContext())
            view.setHasFixedSize(true)
            view.adapter = fontAdapter
            fontAdapter.submitList(listFont)
            // Matching uses the string form of each FontType, the same form saved in onClick. If
            // the saved string matches FontType.Medium, the result is 1; if nothing matches, it is
            // -1.
            val checkedPosition = listFont.indexOfFirst {
                it.typeFont.toString() == requireContext().baseConfig.fontTextApp
            }
            fontAdapter.checkedPosition = checkedPosition
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.img_back -> {
                requireView().findNavController().popBackStack(R.id.settingFragment, false)
            }
            R.id.tv_apply -> {
                // Stores the FontType string of the entry the adapter currently marks as checked.
                requireContext().baseConfig.fontTextApp =  listFont[fontAdapter.checkedPosition].typeFont.toString()
                requireView().findNavController().popBackStack(R.id.settingFragment, false)
            }
        }
    }

    private fun initList(){
        // The order of these calls sets the indices: Regular is 0, Medium is 1 and Bold is 2.
        listFont.add(SettingEntity(title = getString(R.string.montserrat_regular), typeFont = FontType.Regular))
        listFont.add(SettingEntity(title = getString(R.string.montserrat_medium), typeFont = FontType.Medium))
        listFont.add(SettingEntity(title = getString(R.string.montserrat_bold), typeFont = FontType.Bold))
    }
}
