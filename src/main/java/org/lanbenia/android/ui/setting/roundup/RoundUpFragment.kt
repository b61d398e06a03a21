/*
 * Lets the user choose a round-up setting from a fixed list of seven digit counts and save it.
 * initView fills listRoundUp, hands it to RoundUpAdapter and marks the row whose type string
 * equals the stored baseConfig.roundUp. Tapping apply writes the checked row's type string back to
 * baseConfig and returns to the settings screen. The back arrow and the system back button both
 * return without saving. listRoundUp must be filled before the recycler view is set up, because
 * the checked position is computed from it.
 */
package org.lanbenia.android.ui.setting.roundup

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
import org.lanbenia.android.data.model.RoundUpType
import org.lanbenia.android.data.model.SettingEntity
import org.lanbenia.android.extension.beVisible
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.ui.adapter.RoundUpAdapter
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.view.CalTextViewMedium

class RoundUpFragment : BaseFragment() {

    /**
     * Rows keep the order initList adds them in, so the adapter's checkedPosition is used directly
     * as an index into this list.
     */
    private val listRoundUp = mutableListOf<SettingEntity>()
    private lateinit var roundUpAdapter: RoundUpAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is bound to this fragment's lifecycle, so it intercepts back only while the
        // fragment is active. Popping to settingFragment with inclusive false leaves the settings
        // screen on top and drops any unsaved choice.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireView().findNavController()
                .popBackStack(R.id.settingFragment, false)
        }
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_round_up, container, false)

    override fun loadFbConfig() {
    }

    override fun loadAdmobConfig() {
    }

    override fun initView() {
        // Each screen sets up the toolbar's title, apply button and back arrow itself, and both
        // clickable views route to onClick.
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<CalTextViewMedium>(R.id.tv_toolbar_name)
            .text = getString(R.string.round_up)
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.tv_apply).beVisible()
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.tv_apply).setOnClickListener(this)

        roundUpAdapter = RoundUpAdapter(requireContext())
        // initList must run first, because initRecycleView submits listRoundUp and searches it for
        // the saved value.
        initList()
        initRecycleView()
    }

    private fun initRecycleView() {
        view!!.findViewById<RecyclerView>(R.id.rv_round_up).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = roundUpAdapter
            roundUpAdapter.submitList(listRoundUp)
            // The setting is stored as the type's toString(), so matching is by string. For
            // example, a stored value equal to RoundUpType.FourDigit.toString() gives position 2,
            // and indexOfFirst yields -1 when no entry matches.
            val roundUpSelectPos =
                listRoundUp.indexOfFirst {
                    it.typeRoundUp.toString() == requireContext().baseConfig.roundUp
                }
            roundUpAdapter.checkedPosition = roundUpSelectPos
        }

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.img_back -> {
                requireView().findNavController()
                    .popBackStack(R.id.settingFragment, false)
            }

            R.id.tv_apply -> {
                // Only apply persists the choice, saving the string form that initRecycleView
                // compares against the next time the screen opens.
                requireContext().baseConfig.roundUp =
                    listRoundUp[roundUpAdapter.checkedPosition].typeRoundUp.toString()
                requireView().findNavController()
                    .popBackStack(R.id.settingFragment, false)
            }
        }
    }

    /**
     * Seven entries from two through eight digits, in ascending order, so positions 0 to 6 map to
     * TwoDigit through EightDigit. Each title is a localized string.
     */
    private fun initList() {
        listRoundUp.add(
            SettingEntity(
                title = getString(R.string.two_digits),
                typeRoundUp = RoundUpType.TwoDigit
            )
        )
        listRoundUp.add(
            SettingEntity(
                title = getString(R.string.three_digits),
                typeRoundUp = RoundUpType.ThreeDigit
            )
        )
        listRoundUp.add(
            SettingEntity(
                title = getString(R.string.four_digits),
                typeRoundUp = RoundUpType.FourDigit
            )
        )
        listRoundUp.add(
            SettingEntity(
                title = getString(R.string.five_digits),
                typeRoundUp = RoundUpType.FiveDigit
            )
        )
        listRoundUp.add(
            SettingEntity(
                title = getString(R.string.six_digits),
                typeRoundUp = RoundUpType.SixDigit
            )
        )
        listRoundUp.add(
            SettingEntity(
                title = getString(R.string.seven_digits),
                typeRoundUp = RoundUpType.SevenDigit
            )
        )
        listRoundUp.add(
            SettingEntity(
                title = getString(R.string.eight_digits),
                typeRoundUp = RoundUpType.EightDigit
            )
        )
    }

}
