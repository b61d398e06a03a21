/*
 * Shows a screen that works out the time between a birthday date and a "today" date and shows the
 * result in years, months, weeks, days, hours and minutes. Tapping either date button opens a date
 * picker; the picked text goes into a label and into the view model, and then `calculatorDate`
 * runs again. The view model publishes each result through LiveData, and the observers copy the
 * values into text views. Each `onResume` resets both dates to their defaults and recalculates, so
 * the observers must be registered before that first calculation.
 */
package org.lanbenia.android.ui.convert.age

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.beGone
import org.lanbenia.android.extension.toast
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.view.CalTextViewMedium
import org.lanbenia.android.view.datepicker.popwindow.DatePickerPopWin

class AgeFragment : BaseFragment() {

    private val viewModel: AgeViewModel by viewModels()
    private var isGroup = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses return to the home pager and keep it on the stack. Passing `this` ties the
        // callback to the fragment's lifecycle, so it only intercepts back presses while this
        // fragment is active.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireView().findNavController().popBackStack(R.id.homeViewPagerFragment, false)
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_age, container, false)
    }

    override fun initView() {
        // Read once per view setup and passed to every `calculatorDate` call as its grouping flag.
        isGroup = requireContext().baseConfig.thousandSeparator

        initToolbar()
        initPicker()
    }

    override fun loadAdmobConfig() {
    }

    override fun loadFbConfig() {
    }


    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            findViewById<CalTextViewMedium>(R.id.tv_toolbar_name).text =
                getString(R.string.converter) + " " + getString(R.string.age)
            findViewById<SwitchCompat>(R.id.swc_notification).beGone()
            findViewById<TextView>(R.id.tv_apply).beGone()
        }

        // The back icon is routed to this fragment's own `onClick`, which calls the activity's
        // back handling and so reaches the callback registered in `onCreate`.
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
    }

    private fun initPicker() {
        // Used only to preselect a date in the pickers. `Date()` is formatted inside each click,
        // so the picker opens on the current day every time.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        requireView().findViewById<Button>(R.id.btn_birthday).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(v: View) {
                val datePicker = DatePickerPopWin.Builder(
                    context, object :
                        DatePickerPopWin.OnDatePickedListener {
                        override fun onDatePickCompleted(
                            year: Int, month: Int, day: Int, dateDesc: String
                        ) {
                            // The label and the view model get the same picker text, so whatever
                            // format the picker produces must be one the view model can parse.
                            requireView().findViewById<CalTextViewMedium>(R.id.tv_birthday).text =
                                dateDesc

                            viewModel.setBirthday(dateDesc)
                            // Runs after each pick with the other date left as it was, so changing
                            // one date recomputes against the current value of the other.
                            viewModel.calculatorDate(isGroup)
                        }
                    }
                ).minYear(1900)
                    .maxYear(2550).dateChose(
                        format.format(Date())
                    ).build()
                datePicker.showPopWin(requireActivity())

            }
        })

        requireView().findViewById<Button>(R.id.btn_today).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(v: View) {
                val datePicker = DatePickerPopWin.Builder(
                    context, object :
                        DatePickerPopWin.OnDatePickedListener {
                        override fun onDatePickCompleted(
                            year: Int, month: Int, day: Int, dateDesc: String
                        ) {
                            // The picker text replaces the weekday-style text that `onResume` put
                            // in this label.
                            requireView().findViewById<CalTextViewMedium>(R.id.tv_today).text =
                                dateDesc

                            viewModel.setToday(dateDesc)
                            viewModel.calculatorDate(isGroup)
                        }
                    }
                ).minYear(1900)
                    .maxYear(2550).dateChose(
                        format.format(Date())
                    ).build()
                datePicker.showPopWin(requireActivity())
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers use `viewLifecycleOwner`, so they stop once the view is destroyed. Each one
        // writes the value's `toString()` into its own label.
        viewModel.mYear.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<CalTextViewMedium>(R.id.tv_year).text = it.toString()
        })

        viewModel.mMonth.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<CalTextViewMedium>(R.id.tv_month).text = it.toString()
        })

        viewModel.mWeek.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<CalTextViewMedium>(R.id.tv_week).text = it.toString()
        })

        viewModel.mDay.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<CalTextViewMedium>(R.id.tv_day).text = it.toString()
        })

        viewModel.mHour.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<CalTextViewMedium>(R.id.tv_hour).text = it.toString()
        })

        viewModel.mMinute.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<CalTextViewMedium>(R.id.tv_minute).text = it.toString()
        })

        // Each error message the view model posts is shown as a toast.
        viewModel.showError.observe(viewLifecycleOwner, Observer {
            requireActivity().toast(it)
        })

        viewModel.mDayMonthBirth.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<CalTextViewMedium>(R.id.tv_full_birthday).text = it
        })
    }

    override fun onClick(v: View?) {
        // Only the back icon is handled here; clicks on any other view do nothing.
        when (v!!.id) {
            R.id.img_back -> {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This pattern adds the weekday name in front of day-month-year. It differs from the
        // `yyyy-MM-dd` pattern used to preselect the pickers.
        val format = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale.US)
        requireView().findViewById<CalTextViewMedium>(R.id.tv_today).text = format.format(Date())
        // Runs on every resume, so dates picked before leaving the screen are replaced with these
        // defaults on return.
        viewModel.setToday(format.format(Date()))

        // Only year, month and day are set, so the hour, minute and second fields keep the current
        // time of day. Month index 1 is the second month, because `Calendar` months count from 0.
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, 2000)
        cal.set(Calendar.MONTH, 1)
        cal.set(Calendar.DATE, 1)
        requireView().findViewById<CalTextViewMedium>(R.id.tv_birthday)
            .text = format.format(cal.time)
        viewModel.setBirthday(format.format(cal.time))

        // Both defaults are set before this call, so the first result on every resume covers the
        // fixed default birthday up to today.
        viewModel.calculatorDate(isGroup)
    }
}
