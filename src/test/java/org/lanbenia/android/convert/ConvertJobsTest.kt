/*
 * Runs converter screens end to end through ConvertTestBase: open launches the app and taps a
 * card, pick chooses a unit row in the dialog, and type presses keypad keys. Each test then reads
 * the value fields and the detail list, whose rows come back as name-to-value maps. The settings
 * and rates tests change baseConfig before calling open, so the screen opened afterwards shows the
 * new values. The age test sets today through the popup's number pickers and compares the derived
 * counts.
 */
package org.lanbenia.android.convert

import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.lanbenia.android.R
import org.lanbenia.android.data.model.RoundUpType
import org.lanbenia.android.extension.baseConfig
import org.robolectric.Shadows.shadowOf

/** One test a job of the converter page (issue 5). */
class ConvertJobsTest : ConvertTestBase() {

    @Test
    fun kilometerGivesThousandMetersAndNoNumberBlanksTheValues() {
        open(R.string.length)
        // Row 2 of the first unit dialog is Kilometer, as the short-name check confirms.
        pick(R.id.btn_first, 2)
        pick(R.id.btn_second, 3)
        type(R.id.btn_first_value, "1")
        assertEquals("Kilometer", text(R.id.tv_first_shortname))
        assertEquals("1,000", rows(R.id.rv_convert_detail)["Meter"])
        assertEquals("1,000", text(R.id.ed_second_value))
        // C clears the input, and every detail row then goes blank, not 0. A division by zero
        // typed as 5/0 gives no number, so the rows stay blank as well.
        type(R.id.btn_first_value, "C")
        assertTrue(rows(R.id.rv_convert_detail).values.all { it.isEmpty() })
        type(R.id.btn_first_value, "5/0")
        assertTrue(rows(R.id.rv_convert_detail).values.all { it.isEmpty() })
    }

    @Test
    fun everyTypeListsEveryUnitAndCelsiusConverts() {
        open(R.string.temperature)
        pick(R.id.btn_first, 2)
        type(R.id.btn_first_value, "100")
        // Map equality ignores row order. The list also holds the source unit, Celsius, with the
        // typed value.
        assertEquals(mapOf("Kelvin" to "373.15", "Fahrenheit" to "212", "Celsius" to "100"), rows(R.id.rv_convert_detail))
        // Each pair is a converter and its unit count. Back returns to the grid, so tap finds the
        // next card without relaunching the app.
        for ((name, units) in listOf(R.string.area to 7, R.string.volume to 8, R.string.weight to 5, R.string.data to 6, R.string.length to 9)) {
            activity.onBackPressed()
            idle(1)
            tap(name)
            type(R.id.btn_first_value, "1")
            val values = rows(R.id.rv_convert_detail).values
            assertEquals(units, values.size)
            assertTrue(values.none { it.isEmpty() })
        }
    }

    @Test
    fun roundUpAndThousandSeparatorSettingsShapeTheNumbers() {
        open(R.string.length)
        type(R.id.btn_first_value, "1000")
        // By default the input keeps its comma and results carry six decimal places.
        assertEquals("1,000", text(R.id.ed_first_value))
        assertEquals("1,150.779448", rows(R.id.rv_convert_detail)["Mile"])
        // Both settings are changed before the screen opens again. With two places, Mile rounds to
        // 1,150.78. The input loses its comma, while the detail row still shows one.
        app.baseConfig.roundUp = RoundUpType.TwoDigit.toString()
        app.baseConfig.thousandSeparator = false
        open(R.string.length)
        type(R.id.btn_first_value, "1000")
        assertEquals("1000", text(R.id.ed_first_value))
        assertEquals("1,150.78", rows(R.id.rv_convert_detail)["Mile"])
    }

    @Test
    fun eightyKilogramsOrPoundsEquivalentAndOneEightyCentimetresAreNormal() {
        open(R.string.bmi)
        type(R.id.btn_first_value, "80")
        type(R.id.btn_second_value, "180")
        // 80 ÷ 1.8² = 24.69, which falls in the normal band.
        assertEquals("24.69", text(R.id.tv_bmi_value))
        assertEquals(activity.getString(R.string.normal), text(R.id.tv_bmi_status))
        // Row 1 of the weight dialog is a unit in which 176.37 matches 80 kg, so the BMI is
        // unchanged. C clears the old 80 before the new value is typed.
        pick(R.id.btn_first, 1)
        type(R.id.btn_first_value, "C176.37")
        assertEquals("24.69", text(R.id.tv_bmi_value))
        assertEquals(activity.getString(R.string.normal), text(R.id.tv_bmi_status))
    }

    @Test
    fun tenEuroGiveTenTimesTheRateFromTheRatesFile() {
        // The rates come from a local file URI, and waitRates covers the load on the IO thread.
        app.baseConfig.ratesUrl = File("stubs/ecb/eurofxref-daily.xml").absoluteFile.toURI().toString()
        open(R.string.currency)
        waitRates()
        pick(R.id.btn_second, 1)
        type(R.id.btn_first_value, "10")
        assertEquals("USD", text(R.id.tv_second_fullname))
        // 10 giving 10.956 means a USD rate of 1.0956 to the base, and the JPY row implies 155.52.
        assertEquals("10.956", text(R.id.ed_second_value))
        assertEquals("1,555.2", rows(R.id.rv_convert_money)["JPY"])
        // itemCount counts every rate in the adapter, not only the laid-out children that rows
        // reads.
        assertEquals(11, view<RecyclerView>(R.id.rv_convert_money).adapter!!.itemCount)
    }

    @Test
    fun birthdayFirstFebruary2000AndTodayFirstFebruary2020GiveTwentyYears() {
        open(R.string.age)
        click(view(R.id.btn_today))
        val picker = shadowOf(app).latestPopupWindow.contentView
        picker.findViewById<NumberPicker>(R.id.np_year).value = 2020
        picker.findViewById<NumberPicker>(R.id.np_month).value = 2
        picker.findViewById<NumberPicker>(R.id.np_day).value = 1
        click(picker.findViewById(R.id.btn_confirm))
        assertEquals("Tuesday, 01-02-2000", text(R.id.tv_birthday))
        assertEquals("Saturday, 01-02-2020", text(R.id.tv_today))
        // 7,305 days is 20 × 365 plus five leap days. 7,305 ÷ 7 = 1,043.57, so weeks are counted
        // whole.
        assertEquals(
            listOf("20", "240", "1,043", "7,305", "20 years, 0 months, 0 days"),
            listOf(R.id.tv_year, R.id.tv_month, R.id.tv_week, R.id.tv_day, R.id.tv_full_birthday).map { text(it) }
        )
    }
}
