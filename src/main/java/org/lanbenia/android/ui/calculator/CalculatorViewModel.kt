/*
 * Holds the calculator screen's state as three event holders, exposed read-only, for the expand
 * flag, the last key press and the evaluated result. Key presses and the expand flag are only
 * posted onward. The expression string is evaluated inside viewModelScope, and the result is
 * published for observers.
 */
package org.lanbenia.android.ui.calculator

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.lanbenia.android.data.model.KeyboardPressEntity
import org.lanbenia.android.helper.SingleLiveEvent
import org.lanbenia.android.helper.calculatorCal
import org.lanbenia.android.ui.base.BaseViewModel

class CalculatorViewModel : BaseViewModel() {

    private val isExpandState = SingleLiveEvent<Boolean>()
    private val keyboardPress = SingleLiveEvent<KeyboardPressEntity>()
    private val resultCalculator = SingleLiveEvent<String>()

    /**
     * Read-only views of the private holders, so only this class can push new values.
     */
    val mIsExpandState: LiveData<Boolean> = isExpandState
    val mKeyboardPress: LiveData<KeyboardPressEntity> = keyboardPress
    val mResultCalculator: LiveData<String> = resultCalculator

    fun setKeyboardEntity(item: KeyboardPressEntity) {
        keyboardPress.postValue(item)
    }

    /**
     * roundUp, isDegree and isGroup are passed unchanged to calculatorCal, which owns the parsing,
     * angle mode, grouping and rounding.
     */
    fun calculation(number: String, isDegree: Boolean, isGroup: Boolean, roundUp: Int) {
        viewModelScope.launch(exceptionHandler) {
            // This runs on the main dispatcher, so the value is set directly. If calculatorCal
            // throws, exceptionHandler shows the message; a math error also blanks the result.
            resultCalculator.value = try {
                number.calculatorCal(isDegree, isGroup, roundUp)
            } catch (e: ArithmeticException) {
                resultCalculator.value = ""
                throw e
            }
        }
    }

    fun setExpand(isExpand: Boolean) {
        isExpandState.postValue(isExpand)
    }

}
