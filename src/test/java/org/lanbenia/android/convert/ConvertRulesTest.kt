/*
 * Checks the rules under the converter screens. The tests cover unit factors and temperature
 * formulas through ConvertCalUserCase, BMI bands and height units through the BMI view model, and
 * the caching of rates in the ObjectBox store. They also cover money conversion through
 * ConvertDetailViewModel and the age screen's refusal of a wrong birthday. Some tests call the
 * helpers directly; others open a screen and read its views. The rates test runs three loads in
 * order against the same box.
 */
package org.lanbenia.android.convert

import android.view.View
import android.widget.NumberPicker
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.lanbenia.android.R
import org.lanbenia.android.data.model.MoneyEntity
import org.lanbenia.android.data.model.TypeConvert
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.ConvertCalUserCase
import org.lanbenia.android.helper.ObjectBox
import org.lanbenia.android.helper.getListCalArea
import org.lanbenia.android.helper.getListCalData
import org.lanbenia.android.helper.getListCalLength
import org.lanbenia.android.helper.getListCalMass
import org.lanbenia.android.helper.getListCalTemperature
import org.lanbenia.android.helper.getListCalVolume
import org.lanbenia.android.ui.convert.ConvertDetailViewModel
import org.lanbenia.android.ui.convert.bmi.BmiFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules the converter jobs rest on. */
class ConvertRulesTest : ConvertTestBase() {

    @Test
    fun unitFactorsAndTemperatureFormulas() {
        // type, units, source index, input, target index, expected
        val cases = listOf(
            listOf(TypeConvert.Area, getListCalArea(), 2, "1", 3, "10,000"),
            listOf(TypeConvert.Area, getListCalArea(), 0, "1", 4, "43,560"),
            listOf(TypeConvert.Volume, getListCalVolume(), 0, "1", 2, "3.785412"),
            listOf(TypeConvert.Volume, getListCalVolume(), 6, "1", 7, "28,316.846592"),
            listOf(TypeConvert.Weight, getListCalMass(), 1, "1", 4, "0.453592"),
            listOf(TypeConvert.Weight, getListCalMass(), 0, "1", 2, "35,273.96195"),
            listOf(TypeConvert.Data, getListCalData(), 2, "1", 1, "1,024"),
            listOf(TypeConvert.Data, getListCalData(), 5, "1", 0, "8"),
            listOf(TypeConvert.Length, getListCalLength(), 1, "1", 2, "1.609344"),
            listOf(TypeConvert.Length, getListCalLength(), 6, "3", 8, "914.4"),
            listOf(TypeConvert.Temperature, getListCalTemperature(), 1, "212", 2, "100"),
            listOf(TypeConvert.Temperature, getListCalTemperature(), 1, "212", 0, "373.15"),
            listOf(TypeConvert.Temperature, getListCalTemperature(), 0, "0", 2, "-273.15"),
            listOf(TypeConvert.Temperature, getListCalTemperature(), 0, "0", 1, "-459.67")
        )
        // The rows are List<Any>, so each field is cast back to its type.
        for (c in cases) {
            @Suppress("UNCHECKED_CAST")
            val list = ConvertCalUserCase.convertDataCal(c[0] as TypeConvert, c[3] as String, c[2] as Int, 6, c[1] as ArrayList<org.lanbenia.android.data.model.ConverterEntity>)
            assertEquals(c.toString(), c[5], list[c[4] as Int].value)
        }
        // Empty input leaves every unit's value empty rather than zero.
        assertTrue(ConvertCalUserCase.convertDataCal(TypeConvert.Length, "", 0, 6, getListCalLength()).all { it.value == "" })
    }

    @Test
    fun bmiThresholdsAndHeightUnits() {
        open(R.string.bmi)
        // The view model is taken from the open fragment, so its results reach the views once idle
        // runs.
        val viewModel = (screen() as BmiFragment).viewModel
        fun bmi(weight: String, height: String, heightPos: Int): String {
            viewModel.converterBmi(weight, height, heightPos, 0, true, 6)
            idle()
            return text(R.id.tv_bmi_value) + " " + text(R.id.tv_bmi_status)
        }
        val s = { id: Int -> activity.getString(id) }
        // Values below 16 and above 40 show as bounds with the unknown status. 55 ÷ 3.24 = 16.98
        // is underweight and 100 ÷ 3.24 = 30.86 is overweight.
        assertEquals("< 16 " + s(R.string.unknown), bmi("40", "180", 0))
        assertEquals("16.98 " + s(R.string.underweight), bmi("55", "180", 0))
        assertEquals("30.86 " + s(R.string.overweight), bmi("100", "180", 0))
        assertEquals("> 40 " + s(R.string.unknown), bmi("140", "180", 0))
        // 1.8, 180 ÷ 30.48 = 5.905512 and 180 ÷ 2.54 = 70.866142 all describe 180 cm. So height
        // indices 1 to 3 act as metres, feet and inches, each giving 24.69.
        for ((height, pos) in listOf("1.8" to 1, "5.905512" to 2, "70.866142" to 3)) {
            assertEquals("24.69 " + s(R.string.normal), bmi("80", height, pos))
        }
    }

    @Test
    fun ratesAreCachedAndShownWhenTheyCannotBeRead() {
        // With nothing cached yet, an unreadable rates file leaves the error view showing.
        val missing = File("stubs/ecb/missing.xml").absoluteFile.toURI().toString()
        app.baseConfig.ratesUrl = missing
        open(R.string.currency)
        waitRates()
        assertTrue(view<View>(R.id.tv_error_money).isShown)
        app.baseConfig.ratesUrl = File("stubs/ecb/eurofxref-daily.xml").absoluteFile.toURI().toString()
        open(R.string.currency)
        waitRates()
        val box = ObjectBox.boxStore.boxFor(MoneyEntity::class.java)
        // The readable file stores one row per rate, 11 in all.
        assertEquals(11L, box.count())
        app.baseConfig.ratesUrl = missing
        open(R.string.currency)
        waitRates()
        // Once rows are cached, a failed read shows them instead of the error.
        assertFalse(view<View>(R.id.tv_error_money).isShown)
        // associate keeps insertion order, so this compares the shown order with the box's order.
        assertEquals(box.all.map { it.currency }, rows(R.id.rv_convert_money).keys.toList())
    }

    @Test
    fun moneyConvertsAcrossRatesAndBlanksNoNumber() {
        val viewModel = ConvertDetailViewModel()
        val list = listOf(MoneyEntity(0, "EURO", "1"), MoneyEntity(0, "USD", "2"), MoneyEntity(0, "GBP", "4"))
        // The source has rate 2, so 1,000 ÷ 2 = 500 is scaled by each rate: 500, 1,000 and 2,000.
        viewModel.converterMoney("1,000", 1, list, true, 2)
        assertEquals(listOf("500", "1,000", "2,000"), viewModel.mListMoney.value!!.map { it.value })
        viewModel.converterMoney("x", 1, list, true, 2)
        // A non-number blanks the values on the passed entities themselves.
        assertTrue(list.all { it.value == "" })
    }

    @Test
    fun birthdayNotBeforeTodayAsksForACorrectDate() {
        open(R.string.age)
        // The starting birthday lies more than 20 years back.
        assertTrue(text(R.id.tv_year).toInt() > 20)
        // 2100 sets a future year, and null confirms the picker as it opens. Both are refused with
        // a toast and reset the year to 0 and the full text to empty.
        for (year in listOf(2100, null)) {
            // Clearing the toasts makes the latest toast belong to this round.
            ShadowToast.reset()
            click(view(R.id.btn_birthday))
            val picker = shadowOf(app).latestPopupWindow.contentView
            year?.let { picker.findViewById<NumberPicker>(R.id.np_year).value = it }
            click(picker.findViewById(R.id.btn_confirm))
            assertEquals("Select correct date", ShadowToast.getTextOfLatestToast())
            assertEquals("0", text(R.id.tv_year))
            assertEquals("", text(R.id.tv_full_birthday))
        }
    }
}
