/*
 * Drives a conversion screen that handles BMI, unit conversion through ConvertCalUserCase, and
 * currency rates read from an XML feed. Typed input is first evaluated as a calculator expression
 * with calculatorCal, and results are published through LiveData to the screen. getDataFromServer
 * fills listMoney with the euro first and then one entry per currency. converterMoney later
 * rewrites each entry's value relative to a chosen base entry, so it needs a rate list that has
 * already been loaded. Failures inside the coroutines go to exceptionHandler from BaseViewModel.
 */
package org.lanbenia.android.ui.convert

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.net.URL
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.lanbenia.android.data.model.ConverterEntity
import org.lanbenia.android.data.model.KeyboardPressEntity
import org.lanbenia.android.data.model.MoneyEntity
import org.lanbenia.android.data.model.TypeConvert
import org.lanbenia.android.helper.ConvertCalUserCase
import org.lanbenia.android.helper.SingleLiveEvent
import org.lanbenia.android.helper.calculatorCal
import org.lanbenia.android.ui.base.BaseViewModel
import org.w3c.dom.Attr
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

class ConvertDetailViewModel : BaseViewModel() {

    private val keyboardPress = SingleLiveEvent<KeyboardPressEntity>()
    private val valueList = SingleLiveEvent<List<ConverterEntity>>()
    private val resultConverterBmi = MutableLiveData<Double>()
    val listMoney = MutableLiveData<List<MoneyEntity>>()

    val mKeyboardPress: LiveData<KeyboardPressEntity> = keyboardPress
    val mValueList: LiveData<List<ConverterEntity>> = valueList
    val mResultConverterBmi: LiveData<Double> = resultConverterBmi
    val mListMoney: LiveData<List<MoneyEntity>> = listMoney

    fun converterBmi(
        weight: String,
        height: String,
        heightPos: Int,
        weightPos: Int,
        isGroup: Boolean,
        roundUp: Int
    ) {
        viewModelScope.launch(exceptionHandler) {
            // Height and weight are evaluated with degree mode off. A null or failed evaluation
            // throws into exceptionHandler, so the previous BMI stays published.
            resultConverterBmi.value = ConvertCalUserCase.convertBmiCal(
                height.calculatorCal(false, isGroup, roundUp)!!,
                weight.calculatorCal(false, isGroup, roundUp)!!,
                heightPos,
                weightPos
            )
        }
    }


    fun setKeyboardEntity(item: KeyboardPressEntity) {
        keyboardPress.postValue(item)
    }

    fun calculatorAndConvert(
        convertType: TypeConvert,
        value: String,
        inputPos: Int,
        isGroup: Boolean,
        roundUp: Int,
        mListConvert: ArrayList<ConverterEntity>
    ) {
        viewModelScope.launch(exceptionHandler) {
            // The input is evaluated as an expression before conversion. A null result throws into
            // exceptionHandler; a math error converts as no number, so every value is blank.
            valueList.value = ConvertCalUserCase.convertDataCal(
                convertType,
                try { value.calculatorCal(false, isGroup, roundUp)!! } catch (e: ArithmeticException) { "" },
                inputPos, roundUp, mListConvert
            )
        }
    }

    fun getDataFromServer(ratesUrl: String) {
        // Set on the caller's thread before the coroutine starts, so the loading state shows at
        // once.
        showLoading.value = true
        // Created outside the coroutine but filled only inside withContext and read after it
        // returns, so it is never touched from two threads at once.
        val result = arrayListOf<MoneyEntity>()
        viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                val url = URL(ratesUrl)
                val dBuilderFactory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
                // Entity references stay as reference nodes instead of being replaced by their
                // text.
                dBuilderFactory.isExpandEntityReferences = false
                val dBuilder: DocumentBuilder = dBuilderFactory.newDocumentBuilder()
                val doc: Document = dBuilder.parse(InputSource(url.openStream()))
                // Merges adjacent text nodes so the tree has a consistent shape before it is
                // queried.
                doc.documentElement.normalize()
                val nList: NodeList = doc.getElementsByTagName("Cube")
                // Rates are relative to the euro, so it goes first with rate 1
                result.add(MoneyEntity(0L, "EURO", "1", true))
                // The first two "Cube" elements are wrappers without currency attributes
                for (temp in 2 until nList.length) {
                    val node: Node = nList.item(temp)
                    // Relies on the first attribute of each rate element being the currency code
                    // and the second being the rate.
                    val currency = node.attributes.item(0) as Attr
                    val rate = node.attributes.item(1) as Attr
                    result.add(
                        MoneyEntity(
                            0L,
                            currency.value,
                            rate.value
                        )
                    )
                }
            }
            // Reached only when the download and the parsing both succeed. If either throws, this
            // list and the loading reset below are skipped.
            listMoney.postValue(result)
            showLoading.value = false
        }
    }


    /**
     * Each value is the entry's rate divided by the base entry's rate, times the amount. For
     * example, base rate 2.0, entry rate 3.0 and amount 10 give 15.0. The base entry itself gets
     * the amount back.
     */
    fun converterMoney(
        value: String,
        firstPosition: Int,
        listData: List<MoneyEntity>,
        isGroup: Boolean,
        roundUp: Int
    ) {
        // Fixed US symbols keep '.' as the decimal mark and ',' for grouping on every device
        // locale. With roundUp 2 and grouping on, 1234.567 formats as "1,234.57".
        val symbols = DecimalFormatSymbols(Locale.US)
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = ','
        val df = DecimalFormat()
        df.maximumFractionDigits = roundUp
        df.decimalFormatSymbols = symbols
        df.isGroupingUsed = isGroup
        var calculate = 0.0
        try {
            // Grouping commas are stripped before parsing. Input that still fails to parse leaves
            // 0.0, which makes every entry blank.
            calculate = value.replace(",", "").toDouble()
        } catch (e: Exception) {
        }

        for (i in listData.indices) {
            // A zero product is shown as an empty string rather than "0".
            val showResult = if ((listData[i].rate!!.toDouble() / (listData[firstPosition].rate!!.toDouble())) * calculate != 0.0) {
                df.format((listData[i].rate!!.toDouble() / (listData[firstPosition].rate!!.toDouble())) * calculate)
            } else {
                ""
            }
            // Writes into the caller's entities in place, and that same list is then published.
            listData[i].value = showResult
        }
        listMoney.value = listData
    }
}
