/*
 * Builds a full-width popup of three NumberPickers for year, month and day, configured through
 * Builder and shown at the bottom of an activity's decor view. The init block parses the builder's
 * start date, sets each picker's range and value, and wires year and month changes to updateDays
 * so the day range follows the month. The confirm button rebuilds the date from the pickers,
 * formats it, passes it to the listener and then dismisses the popup.
 */
package org.lanbenia.android.view.datepicker.popwindow

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.PopupWindow
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.lanbenia.android.R

/**
 * Year, month and day pickers in a popup at the bottom of the screen. Confirming reports the date
 * with month 1-12 and dateDesc written as "EEEE, dd-MM-yyyy" in Locale.US.
 */
class DatePickerPopWin private constructor(builder: Builder) : PopupWindow(builder.context) {
    private val listener = builder.listener
    private val npYear: NumberPicker
    private val npMonth: NumberPicker
    private val npDay: NumberPicker

    init {
        val view = LayoutInflater.from(builder.context).inflate(R.layout.layout_date_picker, null)
        npYear = view.findViewById(R.id.np_year)
        npMonth = view.findViewById(R.id.np_month)
        npDay = view.findViewById(R.id.np_day)
        // An unreadable chosen date starts the pickers at today.
        val start = Calendar.getInstance()
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range date such as 2023-02-30
            // rolls over to 2 March instead of falling back to today.
            start.time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(builder.chosenDate)!!
        } catch (e: Exception) {
        }
        npYear.minValue = builder.yearMin
        npYear.maxValue = builder.yearMax
        npYear.value = start.get(Calendar.YEAR)
        npMonth.minValue = 1
        npMonth.maxValue = 12
        // Calendar months run from 0, while the picker shows 1 to 12. That is why 1 is added here
        // and 1 is taken off wherever a Calendar is set.
        npMonth.value = start.get(Calendar.MONTH) + 1
        npDay.minValue = 1
        // Year and month must be set first, and the day range must exist before the day value is
        // set. Otherwise a start day of 31 would be clamped against the picker's initial maximum.
        updateDays()
        npDay.value = start.get(Calendar.DAY_OF_MONTH)
        npYear.setOnValueChangedListener { _, _, _ -> updateDays() }
        npMonth.setOnValueChangedListener { _, _, _ -> updateDays() }
        view.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val picked = Calendar.getInstance()
            // clear resets every field, so the time of day and other leftovers from now do not
            // carry into the picked date.
            picked.clear()
            picked.set(npYear.value, npMonth.value - 1, npDay.value)
            listener.onDatePickCompleted(
                npYear.value, npMonth.value, npDay.value,
                SimpleDateFormat("EEEE, dd-MM-yyyy", Locale.US).format(picked.time)
            )
            dismiss()
        }
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    // The day picker ends at the last day of the chosen month, so 31 February cannot be picked.
    private fun updateDays() {
        val month = Calendar.getInstance()
        month.clear()
        month.set(npYear.value, npMonth.value - 1, 1)
        // For year 2024 and month 2 the maximum is 29, and for 2023 it is 28. If the day shown was
        // higher, NumberPicker lowers it to the new maximum.
        npDay.maxValue = month.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * Call this after build, once the activity's window is attached. The popup has no offset from
     * the bottom edge.
     */
    fun showPopWin(activity: Activity) {
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Each setter returns the Builder so calls can be chained. build passes the Builder to the
     * private constructor, which reads it once.
     */
    class Builder(val context: Context?, val listener: OnDatePickedListener) {
        var yearMin = 1900
        var yearMax = 2100
        var chosenDate = ""

        fun minYear(minYear: Int) = apply { yearMin = minYear }

        fun maxYear(maxYear: Int) = apply { yearMax = maxYear }

        /**
         * The start date, written as "yyyy-MM-dd".
         */
        fun dateChose(dateChose: String) = apply { chosenDate = dateChose }

        fun build() = DatePickerPopWin(this)
    }

    interface OnDatePickedListener {
        fun onDatePickCompleted(year: Int, month: Int, day: Int, dateDesc: String)
    }
}
