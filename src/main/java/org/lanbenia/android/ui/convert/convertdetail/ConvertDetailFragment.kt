/*
 * Converts a value typed into the first field between the units of one category, such as area or
 * temperature, chosen by the navigation argument. initView sets a title and a unit list for that
 * category, shows the list's first unit on both unit buttons, and wires dialogs that pick the
 * source and target units. Each pick calls calculatorViewModel, which sends the first field's
 * text, the source index and the unit list to the view model. Results arrive through mValueList,
 * which fills the RecyclerView with every unit's value and puts the target unit's value in the
 * second field.
 */
package org.lanbenia.android.ui.convert.convertdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.lanbenia.android.R
import org.lanbenia.android.data.model.ConverterEntity
import org.lanbenia.android.data.model.TypeConvert
import org.lanbenia.android.extension.setOnSingleClickListener
import org.lanbenia.android.helper.getListCalArea
import org.lanbenia.android.helper.getListCalData
import org.lanbenia.android.helper.getListCalLength
import org.lanbenia.android.helper.getListCalMass
import org.lanbenia.android.helper.getListCalTemperature
import org.lanbenia.android.helper.getListCalVolume
import org.lanbenia.android.ui.adapter.ItemConvertAdapter
import org.lanbenia.android.ui.convert.base.BaseFragmentConvert
import org.lanbenia.android.ui.dialog.ConvertSecondDialog
import org.lanbenia.android.ui.dialog.ConverterFirstDialog
import org.lanbenia.android.view.CalEditText
import org.lanbenia.android.view.CalTextViewMedium

class ConvertDetailFragment : BaseFragmentConvert() {
    private val safeArgs: ConvertDetailFragmentArgs by navArgs()
    /**
     * Read from the navigation arguments in onCreate; it stays null only if initView or
     * calculatorViewModel run before onCreate.
     */
    private var mConvertType: TypeConvert? = null
    private lateinit var itemConvertAdapter: ItemConvertAdapter
    /**
     * Unit list for the current category; the two button dialogs and the calculation use the same
     * list, so an index picked in a dialog is an index into this list.
     */
    var mListConvert: ArrayList<ConverterEntity> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mConvertType = safeArgs.CONVERTTYPE
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_convert_detail, container, false)
    }

    override fun initView() {

        // A null type gives an empty title, while initList falls back to the length units in the
        // same case.
        val title: String = when (mConvertType) {
            TypeConvert.Area -> {
                "${getString(R.string.converter)} ${getString(R.string.area)}"
            }
            TypeConvert.Length -> {
                "${getString(R.string.converter)} ${getString(R.string.length)}"
            }
            TypeConvert.Temperature -> {
                "${getString(R.string.converter)} ${getString(R.string.temperature)}"
            }
            TypeConvert.Weight -> {
                "${getString(R.string.converter)} ${getString(R.string.weight)}"
            }
            TypeConvert.Volume -> {
                "${getString(R.string.converter)} ${getString(R.string.volume)}"
            }
            TypeConvert.Data -> {
                "${getString(R.string.converter)} ${getString(R.string.data)}"
            }
            else -> {
                ""
            }
        }

        val toolBar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initToolbarSimple(
            toolBar,
            title
        )
        // initList must run before initButton, which reads mListConvert[0]; an empty list there
        // would throw IndexOutOfBoundsException.
        initOneEditText()
        initList()
        initRecyclerView()
        initButton()
    }

    private fun initList() {
        // Both TypeConvert.Length and any unmatched or null type reach the else branch, so they
        // share getListCalLength().
        mListConvert = when (mConvertType) {
            TypeConvert.Area -> {
                getListCalArea()
            }
            TypeConvert.Weight -> {
                getListCalMass()
            }
            TypeConvert.Volume -> {
                getListCalVolume()
            }
            TypeConvert.Data -> {
                getListCalData()
            }
            TypeConvert.Temperature -> {
                getListCalTemperature()
            }
            else -> {
                getListCalLength()
            }
        }
    }

    private fun initButton() {
        // Both sides start on the first unit of the list, so before any dialog pick the second
        // field shows the value in the same unit as the input.
        requireView().findViewById<TextView>(R.id.tv_first_shortname).text =
            mListConvert[0].fullName
        requireView().findViewById<TextView>(R.id.tv_second_shortname).text =
            mListConvert[0].fullName
        requireView().findViewById<CalTextViewMedium>(R.id.tv_first_fullname).text =
            mListConvert[0].title
        requireView().findViewById<TextView>(R.id.tv_second_fullname).text =
            mListConvert[0].title

        // The dialog callback receives the index the user chose in mListConvert.
        requireView().findViewById<Button>(R.id.btn_first).setOnSingleClickListener {
            ConverterFirstDialog(
                requireActivity(),
                mListConvert
            ) {
                // The index is stored before recalculating, because calculatorViewModel passes
                // firstPosition as the source unit.
                firstPosition = it
                requireView().findViewById<CalTextViewMedium>(R.id.tv_first_fullname).text =
                    mListConvert[it].title
                requireView().findViewById<TextView>(R.id.tv_first_shortname).text =
                    mListConvert[it].fullName
                calculatorViewModel()
            }
        }

        requireView().findViewById<Button>(R.id.btn_second).setOnSingleClickListener {
            ConvertSecondDialog(
                requireActivity(),
                mListConvert
            ) {
                // Stored before recalculating, because the mValueList observer reads
                // secondPosition to choose which result goes into the second field.
                secondPosition = it
                requireView().findViewById<TextView>(R.id.tv_second_fullname).text =
                    mListConvert[it].title
                requireView().findViewById<TextView>(R.id.tv_second_shortname).text =
                    mListConvert[it].fullName
                calculatorViewModel()
            }
        }


    }


    private fun initRecyclerView() {
        // Item clicks are ignored here
        itemConvertAdapter = ItemConvertAdapter(requireContext()) {

        }

        requireView().findViewById<RecyclerView>(R.id.rv_convert_detail).run {
            layoutManager = LinearLayoutManager(requireActivity())
            // Fixed size is allowed because item changes never resize the RecyclerView itself.
            setHasFixedSize(true)
            adapter = itemConvertAdapter
        }
    }

    /**
     * This inflates the same layout as setLayout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_convert_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed,
        // while the fragment can live on.
        viewModel.mValueList.observe(
            viewLifecycleOwner, {
                itemConvertAdapter.submitList(
                    it
                )
                // secondPosition must be a valid index into the emitted list; a list shorter than
                // mListConvert would throw here.
                requireView().findViewById<CalEditText>(R.id.ed_second_value).setText(
                    it[secondPosition].value
                )
            })

    }

    /**
     * Fails with NullPointerException if mConvertType is null; the first field's text goes to the
     * view model unparsed.
     */
    override fun calculatorViewModel() {
        viewModel.calculatorAndConvert(
            mConvertType!!,
            requireView().findViewById<CalEditText>(R.id.ed_first_value).text.toString(),
            firstPosition,
            isGroup,
            roundUp,
            mListConvert
        )
    }


}
