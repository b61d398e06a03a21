/*
 * Computes the span between a birthday and a "today" date, both held as strings, and exposes each
 * measure as observable text. Callers set both dates with setBirthday and setToday, then call
 * calculatorDate. It parses the two strings and posts totals in years, months, weeks, days, hours
 * and minutes, plus a years, months and days breakdown. If the start is not before the end, it
 * posts an error and zeroes.
 */
package org.lanbenia.android.ui.convert.age

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import org.lanbenia.android.AppController
import org.lanbenia.android.R
import org.lanbenia.android.ui.base.BaseViewModel
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Minutes
import org.joda.time.Months
import org.joda.time.Period
import org.joda.time.Weeks
import org.joda.time.Years

class AgeViewModel : BaseViewModel() {
    private val birthday = MutableLiveData<String>()
    val mBirthday: LiveData<String>
        get() = birthday
    private val today = MutableLiveData<String>()
    val mToday: LiveData<String>
        get() = today
    private val year = MutableLiveData<String>()
    val mYear: LiveData<String>
        get() = year
    private val month = MutableLiveData<String>()
    val mMonth: LiveData<String>
        get() = month
    private val week = MutableLiveData<String>()
    val mWeek: LiveData<String>
        get() = week
    private val day = MutableLiveData<String>()
    val mDay: LiveData<String>
        get() = day
    private val hour = MutableLiveData<String>()
    val mHour: LiveData<String>
        get() = hour
    private val minute = MutableLiveData<String>()
    val mMinute: LiveData<String>
        get() = minute
    private val dayMonthBirth = MutableLiveData<String>()
    val mDayMonthBirth: LiveData<String>
        get() = dayMonthBirth

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setBirthday(date: String) {
        birthday.value = date
    }

    fun setToday(date: String) {
        today.value = date
    }

    /**
     * Both dates must already be set, or the !! throws; each string must match "EEEE, dd-MM-yyyy"
     * in US English, such as "Monday, 05-03-2001", or parsing throws.
     */
    fun calculatorDate(isGroup: Boolean) {
        val res = AppController.res
        // US symbols keep '.' as the decimal point and ',' as the grouping mark whatever the
        // device locale, so with isGroup true 12345 days shows as "12,345", and otherwise as
        // "12345".
        val decimalSymbols = DecimalFormatSymbols(Locale.US)
        val formatter =
            DecimalFormat().apply {
                maximumFractionDigits = 12
                decimalFormatSymbols = decimalSymbols
                isGroupingUsed = isGroup
            }

        val sdfBirthday = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale.US)
        val birthdayDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Re-formatting to yyyy-MM-dd gives DateTime.parse an ISO date, which it reads as the
        // start of that day.
        val dateStart =
            DateTime.parse(birthdayDateFormat.format(sdfBirthday.parse(birthday.value!!)!!))
        val dateEnd =
            DateTime.parse(birthdayDateFormat.format(sdfBirthday.parse(today.value!!)!!))
        // Equal dates fall into the error branch too.
        if (dateStart.millis < dateEnd.millis) {
            val periods = Period(dateStart, dateEnd)
            year.postValue(formatter.format(Years.yearsBetween(dateStart, dateEnd).years))
            month.postValue(formatter.format(Months.monthsBetween(dateStart, dateEnd).months))
            week.postValue(formatter.format(Weeks.weeksBetween(dateStart, dateEnd).weeks))
            day.postValue(formatter.format(Days.daysBetween(dateStart, dateEnd).days))
            hour.postValue(formatter.format(Hours.hoursBetween(dateStart, dateEnd).hours))
            minute.postValue(formatter.format(Minutes.minutesBetween(dateStart, dateEnd).minutes))
            // Period keeps weeks as a separate field, so adding weeks times 7 back into days gives
            // whole days: weeks 2 and days 3 show as 17 days.
            dayMonthBirth.postValue(
                "${periods.years} ${res.getString(R.string.years)}, " +
                    "${periods.months} ${res.getString(R.string.months)}, " +
                    "${periods.days + (periods.weeks * 7)} ${res.getString(R.string.days)}",
            )
        } else {
            showError.postValue("Select correct date")
            year.postValue("0")
            month.postValue("0")
            week.postValue("0")
            day.postValue("0")
            hour.postValue("0")
            minute.postValue("0")
            // The breakdown is cleared rather than set to zero.
            dayMonthBirth.postValue("")
        }
    }
}
