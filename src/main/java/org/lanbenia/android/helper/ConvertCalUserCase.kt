/*
 * Converts a typed number between the units of one category and computes a body mass index. Each
 * category except temperature has a list of factors that give the size of each unit in one base
 * unit. A conversion divides the source factor by the target factor and multiplies by the value,
 * then formats the result into each entry of the shared list. Temperature uses fixed formulas
 * chosen by position instead of factors. The factor lists are held by one lazily created instance
 * that the companion functions reach through getInstance.
 */
package org.lanbenia.android.helper

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.lanbenia.android.data.model.ConverterEntity
import org.lanbenia.android.data.model.TypeConvert

class ConvertCalUserCase {

    /**
     * Each factor is the number of base units in one unit. For data the base unit is the byte, so
     * a bit counts as an eighth of a byte.
     */
    private val bitToByte = 1.0 / 8.0
    private val kilobyteToByte = 1024.0
    private val megabyteToByte = 1024 * 1024.0
    private val gigabyteToByte = 1024 * 1024 * 1024.0
    private val terabyteToByte = 1024 * 1024 * 1024 * 1024.0
    private val tonToKg = 1000.0
    private val poundToKg = 0.45359237
    private val ounceToKg = 0.028349523125
    private val gramToKg = 0.001
    private val gallonUsToMil = 3785.411784
    private val galToMil = 4546.09
    private val litToMil = 1000.0
    private val cm3ToMil = 1.0
    private val m3ToMil = 1000000.0
    private val inchToMil = 16.387064
    private val footToMil = 28316.846592
    private val acreToCm2 = 40468564.224
    private val areToCm2 = 1000000.0
    private val hecToCm2 = 100000000.0
    private val foot2ToCm2 = 929.0304
    private val inch2ToCm2 = 6.4516
    private val m2ToCm2 = 10000.0
    private val kToC = -272.15
    private val fToC = -17.222222222222
    private val nauToMm = 1852.0*1000
    private val mileToMm = 1609344.0
    private val kmToMm = 1.0 * 1000 * 1000
    private val mToMm = 1.0 * 1000
    private val cmToMm = 1.0 * 10
    private val inchToMm: Double = 25.4
    private val footToMm: Double = 304.8
    private val yardToMm: Double = 914.4

    /**
     * Each list is filled in init, and its positions match the symbol arrays below. For example,
     * position 1 of lstData and symData is KB.
     */
    private val lstData: MutableList<Double> = ArrayList()
    private val lstMass: MutableList<Double> = ArrayList()
    private val lstVolume: MutableList<Double> = ArrayList()
    private val lstTemperature: MutableList<Double> = ArrayList()
    private val lstArea: MutableList<Double> = ArrayList()
    private val lstLength: MutableList<Double> = ArrayList()

    init {
        lstData.add(bitToByte)
        lstData.add(kilobyteToByte)
        lstData.add(megabyteToByte)
        lstData.add(gigabyteToByte)
        lstData.add(terabyteToByte)
        // The last entry of each list is the base unit itself (byte, kg, ml, cm2, mm), which is
        // why it is 1.0.
        lstData.add(1.0)

        lstMass.add(tonToKg)
        lstMass.add(poundToKg)
        lstMass.add(ounceToKg)
        lstMass.add(gramToKg)
        lstMass.add(1.0)

        lstVolume.add(gallonUsToMil)
        lstVolume.add(galToMil)
        lstVolume.add(litToMil)
        lstVolume.add(cm3ToMil)
        lstVolume.add(m3ToMil)
        lstVolume.add(inchToMil)
        lstVolume.add(footToMil)
        lstVolume.add(1.0)

        lstTemperature.add(kToC)
        lstTemperature.add(fToC)
        lstTemperature.add(1.0)

        lstArea.add(acreToCm2)
        lstArea.add(areToCm2)
        lstArea.add(hecToCm2)
        lstArea.add(m2ToCm2)
        lstArea.add(foot2ToCm2)
        lstArea.add(inch2ToCm2)
        lstArea.add(1.0)

        lstLength.add(nauToMm)
        lstLength.add(mileToMm)
        lstLength.add(kmToMm)
        lstLength.add(mToMm)
        lstLength.add(cmToMm)
        lstLength.add(inchToMm)
        lstLength.add(footToMm)
        lstLength.add(yardToMm)
        lstLength.add(1.0)
    }

    companion object {
        private var instance: ConvertCalUserCase? = null

        /**
         * Creates the instance on the first call and reuses it after that, so the factor lists are
         * built only once.
         */
        fun getInstance(): ConvertCalUserCase {
            if (instance == null) instance = ConvertCalUserCase()
            return instance!!
        }

        /**
         * Writes the value of the input, expressed in unit i, into entry i of mListConvert, and
         * returns the same list after changing it in place. For non-temperature types, inputPos
         * and every index of mListConvert must fall inside the factor list, or the lookup throws.
         */
        fun convertDataCal(convertType: TypeConvert, value: String, inputPos: Int, roundUp: Int, mListConvert: ArrayList<ConverterEntity>): ArrayList<ConverterEntity> {
            val listValue = getListValueCal(convertType)

            val dbValue: Double = try {
                // Commas are removed as group separators first, so "1,024" parses to 1024.0.
                value.replace(",", "").toDouble()
            } catch (ex: Exception) {
                // Input that cannot be parsed, including an empty string, blanks every result
                // instead of throwing.
                mListConvert.forEach {
                    it.value = ""
                }
                return mListConvert
            }

            // US symbols fix '.' as the decimal point and ',' as the group separator whatever the
            // device locale is. This matches the comma removal above, so a formatted result can be
            // parsed again.
            val otherSymbol = DecimalFormatSymbols(Locale.US)
            otherSymbol.decimalSeparator = '.'
            otherSymbol.groupingSeparator = ','
            val df = DecimalFormat("#,###.##")
            // roundUp replaces the two fraction digits given by the pattern.
            df.maximumFractionDigits = roundUp
            df.decimalFormatSymbols = otherSymbol
            df.isGroupingUsed = true

            val size = mListConvert.size
            for (i in 0 until size) {
                val converted: Double = if (convertType == TypeConvert.Temperature) {
                    getTempCal(inputPos, i, dbValue)
                } else {
                    // Example: from KB (1024.0) to B (1.0) with value 2, the result is 1024 / 1 *
                    // 2 = 2048, formatted as "2,048".
                    listValue[inputPos] / listValue[i] * dbValue
                }
                mListConvert[i].value = df.format(converted)
            }

            return mListConvert
        }

        /**
         * Text that cannot be parsed counts as 0.0, so a zero height gives an infinite or NaN
         * result rather than an exception.
         */
        fun convertBmiCal(height: String, weight: String, heightPos: Int, weightPos: Int) : Double {
            val h: Double = try {
                height.toDouble()
            } catch (ex: Exception) {
                0.0
            }
            val w: Double = try {
                weight.toDouble()
            } catch (ex: Exception) {
                0.0
            }
            // The position follows the height array: 0 is cm, 1 is m, 2 is ft, 3 is in. For
            // example, 180 cm becomes 1.8 m.
            val heightM = when(heightPos) {
                0 -> h/100
                2 -> h*0.3048
                3 -> h*0.0254
                else -> h
            }
            // Position 1 is pounds. Any other position is taken as kilograms. For example, 70 kg
            // at 1.75 m gives 70 / 3.0625 ≈ 22.86.
            val weightKg = when(weightPos) {
                1 -> w*0.453592
                else -> w
            }

            return weightKg/(heightM*heightM)
        }

        /**
         * Any type outside the five listed falls through to the temperature list.
         */
        private fun getListValueCal(convertType: TypeConvert): List<Double> {
            return  when (convertType) {
                        TypeConvert.Area -> getInstance().lstArea
                        TypeConvert.Weight -> getInstance().lstMass
                        TypeConvert.Length -> getInstance().lstLength
                        TypeConvert.Data -> getInstance().lstData
                        TypeConvert.Volume -> getInstance().lstVolume
                        else -> getInstance().lstTemperature
                    }
        }

        /**
         * Position 0 is Kelvin, 1 is Fahrenheit, and any other position is Celsius, for both
         * source and target. For example, 212 °F to Celsius gives (212 - 32) * 5 / 9 = 100.
         */
        private fun getTempCal(posFrom: Int, posTo: Int, value: Double): Double {
            when(posFrom) {
                // From Kel
                0 -> {
                    // To Kel
                    if (posTo == 0) {
                        return  value
                    }
                    // To Fah
                    if (posTo == 1) {
                        return ((value - 273.15) * 9)/5 + 32
                    }
                    // To Cel
                    return  (value - 273.15)
                }
                // From Fah
                1 -> {
                    // To Kel
                    if (posTo == 0) {
                        return ((value - 32) * 5/9) + 273.15
                    }
                    // To Fah
                    if (posTo == 1) {
                        return  value
                    }
                    // To Cel
                    return  (value - 32) * 5/9
                }
                // From Cel
                else -> {
                    // To Kel
                    if (posTo == 0) {
                        return value + 273.15
                    }
                    // To Fah
                    if (posTo == 1) {
                        return (value * 9/5) + 32
                    }
                    // To Cel
                    return  value
                }
            }
        }

        /**
         * The order of each symbol array must stay in step with its factor list. Moving a unit in
         * one without the other gives wrong results.
         */
        var symData = arrayOf(
            "bit",
            "KB",
            "MB",
            "GB",
            "TB",
            "B"
        )

        var symMass = arrayOf(
            "ton",
            "lb",
            "oz.",
            "g",
            "kg"
        )

        var volume = arrayOf(
            "Gal(US)",
            "Gal",
            "l",
            "cm3",
            "m3",
            "in3",
            "ft3",
            "ml"
        )

        var area = arrayOf(
            "ac",
            "a",
            "ha",
            "m2",
            "sq ft",
            "sq in",
            "cm2"
        )

        var temperature = arrayOf(
            "K",
            "°F",
            "°C"
        )

        var length = arrayOf(
            "nal",
            "miles",
            "km",
            "m",
            "cm",
            "in",
            "ft",
            "yd",
            "mm"
        )

        /**
         * These are the units offered for BMI weight. Their positions are the weightPos values
         * that convertBmiCal checks.
         */
        var weight = arrayOf(
            "kg",
            "pound"
        )

        /**
         * These are the units offered for BMI height. Their positions are the heightPos values
         * that convertBmiCal checks.
         */
        var height = arrayOf(
            "cm",
            "m",
            "ft",
            "in"
        )
    }
}
