/*
 * Lets the user pick the app's text size from four fixed choices and save it to
 * baseConfig.sizeTextApp. initView builds listSize, and the adapter gets that list plus the index
 * of the stored value. Apply saves the checked row's SizeType string, while back or the back arrow
 * return to the settings screen without saving. listSize must be filled before initRecycleView
 * runs, because the checked position is derived from it.
 */
package org.lanbenia.android.ui.setting.size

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
import org.lanbenia.android.data.model.SettingEntity
import org.lanbenia.android.data.model.SizeType
import org.lanbenia.android.extension.beVisible
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.ui.adapter.SizeAdapter
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.view.CalTextViewMedium

class SizeFragment : BaseFragment() {

    /**
     * Indices into this list are the same positions the adapter reports through checkedPosition,
     * since the list is submitted unchanged.
     */
    private val listSize = mutableListOf<SettingEntity>()
    private lateinit var sizeAdapter: SizeAdapter

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_size, container, false)

    override fun loadFbConfig() {
    }

    override fun loadAdmobConfig() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back handling is tied to this fragment's lifecycle. It pops to settingFragment with
        // inclusive false, keeping that screen, so the stored size stays unchanged.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireView().findNavController()
                .popBackStack(R.id.settingFragment, false)
        }
    }

    override fun initView() {
        // The title, the visible apply button and the two click targets are all looked up inside
        // the toolbar, and clicks on both go to onClick.
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<CalTextViewMedium>(R.id.tv_toolbar_name)
            .text = getString(R.string.number_size)
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.tv_apply).beVisible()
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.tv_apply).setOnClickListener(this)
        sizeAdapter = SizeAdapter(requireContext())
        // The list must exist before initRecycleView submits it and searches it for the saved
        // size.
        initList()
        initRecycleView()
    }

    private fun initRecycleView() {
        view!!.findViewById<RecyclerView>(R.id.rv_size).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = sizeAdapter
            sizeAdapter.submitList(listSize)
            // Comparison is by toString(), the same form onClick stores. A stored value equal to
            // SizeType.Large.toString() selects position 2, and no match gives -1.
            val checkedPosition =
                listSize.indexOfFirst {
                    it.typeSize.toString() == requireContext().baseConfig.sizeTextApp
                }
            sizeAdapter.checkedPosition = checkedPosition
        }
    }

    /**
     * Entries are Small, Normal, Large and Huge in that order, so positions 0 to 3 follow it.
     * Titles come from localized strings.
     */
    private fun initList() {
        listSize.add(
            SettingEntity(
                title = getString(R.string.small_text),
                typeSize = SizeType.Small
            )
        )
        listSize.add(
            SettingEntity(
                title = getString(R.string.normal_text),
                typeSize = SizeType.Normal
            )
        )
        listSize.add(
            SettingEntity(
                title = getString(R.string.large_text),
                typeSize = SizeType.Large
            )
        )
        listSize.add(
            SettingEntity(
                title = getString(R.string.huge_text),
                typeSize = SizeType.Huge
            )
        )
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.img_back -> {
                requireView().findNavController()
                    .popBackStack(R.id.settingFragment, false)
            }

            R.id.tv_apply -> {
                // Saves the string form so initRecycleView can match it when the screen next
                // opens, then returns to the settings screen.
                requireContext().baseConfig.sizeTextApp =
                    listSize[sizeAdapter.checkedPosition].typeSize.toString()
                requireView().findNavController()
                    .popBackStack(R.id.settingFragment, false)
            }
        }
    }

}
