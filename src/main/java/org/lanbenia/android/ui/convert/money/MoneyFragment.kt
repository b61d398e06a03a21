/*
 * Shows a currency converter screen backed by a view model and a local ObjectBox cache. Each
 * resume asks the view model to fetch rates from the configured URL, and observers on its live
 * data fill the picker labels, the rate list and the second value field. A fresh non-empty list
 * replaces the whole cache, while an error signal loads the cached list instead, or shows an error
 * text if the cache is empty. The two picker dialogs update firstPosition or secondPosition and
 * then rerun the conversion, which reads firstPosition and listData.
 */
package org.lanbenia.android.ui.convert.money

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.objectbox.Box
import org.lanbenia.android.R
import org.lanbenia.android.data.model.MoneyEntity
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.setOnSingleClickListener
import org.lanbenia.android.helper.ObjectBox
import org.lanbenia.android.ui.adapter.MoneyConvertAdapter
import org.lanbenia.android.ui.convert.base.BaseFragmentConvert
import org.lanbenia.android.ui.dialog.ConvertMoneyFirstDialog
import org.lanbenia.android.ui.dialog.ConvertMoneySecondDialog
import org.lanbenia.android.view.CalEditText
import org.lanbenia.android.view.CalTextViewMedium

class MoneyFragment : BaseFragmentConvert() {
    private lateinit var moneyConvertAdapter: MoneyConvertAdapter
    /**
     * Assigned in initView; the observers dereference it with !!, so they rely on initView having
     * run first.
     */
    private var moneyBox: Box<MoneyEntity>? = null
    /**
     * The list currently on screen, from the server or the cache; the conversion always uses this
     * list. It stays empty until a first non-empty list is shown.
     */
    private var listData: List<MoneyEntity> = listOf()
    override fun setLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_money, container, false)
    }

    override fun initView() {
        moneyBox = ObjectBox.boxStore.boxFor(MoneyEntity::class.java)
        initToolbarSimple(
            requireView().findViewById<Toolbar>(R.id.toolbar),
            getString(R.string.converter) + " " + getString(R.string.currency)
        )
        initOneEditText()

        initRecyclerView()
    }

    private fun initRecyclerView() {
        moneyConvertAdapter = MoneyConvertAdapter(requireContext()) {
        }
        requireView().findViewById<RecyclerView>(R.id.rv_convert_money).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            setHasFixedSize(true)
            adapter = moneyConvertAdapter
        }
    }

    /**
     * Indexes the list with firstPosition and secondPosition unchecked, so both must be below the
     * list size; with three entries and secondPosition 5 this throws IndexOutOfBoundsException.
     */
    private fun initPickerDialog(list: List<MoneyEntity>) {
        requireView().findViewById<CalTextViewMedium>(R.id.tv_first_fullname).text =
            list[firstPosition].currency
        requireView().findViewById<TextView>(R.id.tv_second_fullname).text =
            list[secondPosition].currency
        requireView().findViewById<TextView>(R.id.tv_first_shortname).text =
            "Rate : ${list[firstPosition].rate}"
        requireView().findViewById<TextView>(R.id.tv_second_shortname).text =
            "Rate : ${list[secondPosition].rate}"
        requireView().findViewById<Button>(R.id.btn_first).setOnSingleClickListener {
            // The dialog captures this same list, so the returned index matches the labels set
            // from it.
            ConvertMoneyFirstDialog(requireActivity(),list){
                // Store the position before recalculating, because calculatorViewModel reads
                // firstPosition.
                firstPosition = it
                requireView().findViewById<TextView>(R.id.tv_first_shortname).text =
                    "Rate : ${list[it].rate}"
                requireView().findViewById<CalTextViewMedium>(R.id.tv_first_fullname).text =
                    list[it].currency
                    calculatorViewModel()
            }
        }
        requireView().findViewById<Button>(R.id.btn_second).setOnSingleClickListener {
            ConvertMoneySecondDialog(requireActivity(),list){
                // Mirrors the first picker, but secondPosition is not among the inputs
                // calculatorViewModel passes to the view model.
                secondPosition = it
                requireView().findViewById<TextView>(R.id.tv_second_shortname).text =
                    "Rate : ${list[it].rate}"
                requireView().findViewById<TextView>(R.id.tv_second_fullname).text =
                    list[it].currency
                calculatorViewModel()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen refetches the rates.
        viewModel.getDataFromServer(requireContext().baseConfig.ratesUrl)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.mListMoney.observe(viewLifecycleOwner) {
            // An empty list is ignored, which leaves the current display and the cache untouched.
            if (it.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_error_money).visibility = View.GONE
                initPickerDialog(it)
                moneyConvertAdapter.apply {
                    submitList(it)
                }
                // The second value comes straight from the entry at secondPosition rather than
                // from a conversion here.
                requireView().findViewById<CalEditText>(R.id.ed_second_value)
                    .setText(it[secondPosition].value)
                listData = it
                // Clearing before putting makes the box hold exactly the latest list, so
                // currencies dropped by the server do not linger in the cache.
                moneyBox!!.removeAll()
                moneyBox!!.put(it)
            }

        }
        // On error, fall back to the rates cached in the local box
        viewModel.showError.observe(viewLifecycleOwner) {
            // The emitted error value is not read; any emission triggers the cache fallback.
            val data = moneyBox!!.all
            if (data.isNotEmpty()) {
                initPickerDialog(data)
                moneyConvertAdapter.apply {
                    submitList(data)
                }
                requireView().findViewById<CalEditText>(R.id.ed_second_value)
                    .setText(data[secondPosition].value)
                listData = data
            } else {
                // With no cached rates there is nothing to convert, so the inputs group is hidden
                // behind the error text.
                requireView().findViewById<TextView>(R.id.tv_error_money).visibility = View.VISIBLE
                requireView().findViewById<Group>(R.id.group_money).visibility = View.GONE
            }
        }
        // Loading swaps the progress bar and the inputs group, and the group is made visible again
        // as soon as loading is false.
        viewModel.showLoading.observe(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<ProgressBar>(R.id.pb_money).visibility = View.VISIBLE
                requireView().findViewById<Group>(R.id.group_money).visibility = View.GONE
            } else {
                requireView().findViewById<ProgressBar>(R.id.pb_money).visibility = View.GONE
                requireView().findViewById<Group>(R.id.group_money).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads the first input's text at call time, so it must run after the picker has stored the
     * new firstPosition.
     */
    override fun calculatorViewModel() {
        viewModel.converterMoney(
            requireView().findViewById<CalEditText>(R.id.ed_first_value).text.toString(),
            firstPosition,
            listData,
            isGroup,
            roundUp
        )
    }
}
