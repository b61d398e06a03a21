/*
 * Checks the formula helpers behind the calculator keypad. Whole formulas are evaluated through
 * calculatorCal with degree, grouping and rounding options. The cursor helpers read the text
 * around an offset, the editing helpers rewrite an EditText and its cursor, and calculatorMemory
 * updates the shared CalculatorFragment.memoryValue. In the editing test, the setInsertable(false)
 * step reads the text and cursor that the delete steps before it left.
 */
package org.lanbenia.android.calculator

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.lanbenia.android.AppTestBase
import org.lanbenia.android.helper.calculatorCal
import org.lanbenia.android.helper.calculatorMemory
import org.lanbenia.android.helper.checkParenthesesCal
import org.lanbenia.android.helper.checkParenthesesWithPos
import org.lanbenia.android.helper.checkPercentCal
import org.lanbenia.android.helper.checkPosWithText
import org.lanbenia.android.helper.checkRemoveCal
import org.lanbenia.android.helper.getValueInPosTouch
import org.lanbenia.android.helper.insertFormatNumber
import org.lanbenia.android.helper.insertTextCal
import org.lanbenia.android.helper.setInsertable
import org.lanbenia.android.ui.calculator.CalculatorFragment

/** The formula rules of helper/CalculatorHelper.kt that the calculator and converter keypads rest on. */
class CalculatorRulesTest : AppTestBase() {

    /**
     * The defaults are degrees, grouping on and six decimal places, so each case names only the
     * option it varies.
     */
    private fun cal(formula: String, isDegree: Boolean = true, isGroup: Boolean = true, roundUp: Int = 6) =
        formula.calculatorCal(isDegree, isGroup, roundUp)

    /**
     * Passes when cal throws an instance of type or of a subclass. It rethrows any other
     * throwable, so an unexpected failure still shows, and it fails when a value comes back.
     */
    private fun assertThrows(type: Class<out Throwable>, formula: String) {
        try {
            cal(formula)
            // This error is thrown inside the try, so it also reaches the catch. It escapes only
            // because isInstance is false for the exception types these tests pass.
            throw AssertionError("$formula gave a value")
        } catch (e: Throwable) {
            if (!type.isInstance(e)) throw e
        }
    }

    @Test
    fun valuesOfWholeFormulas() {
        // Grouped input such as 1,234 is read as 1234. A missing closing parenthesis is accepted,
        // 2(3) multiplies, and -2^(2) gives -4, so the minus applies after the power.
        val cases = mapOf(
            "12+3" to "15", "1,234x2" to "2,468", "10÷4" to "2.5", "1/4" to "0.25", "2+3x4-6÷2" to "11",
            "2^(10)" to "1,024", "-2^(2)" to "-4", "50%" to "0.5", "5!" to "120", "(2+3)x2" to "10",
            "2(3)" to "6", "2π" to "6.283185", "sqrt(16" to "4", "cbrt(27)" to "3", "abs(-5" to "5",
            "log(1" to "0", "log10(1000" to "3", "sin(30" to "0.5", "asin(1" to "90", "sin(180" to "0",
            "sinh(0" to "0", "1÷3" to "0.333333"
        )
        // The formula is the assert message, so a failing case names itself.
        cases.forEach { (formula, value) -> assertEquals(formula, value, cal(formula)) }
        // With isDegree false, 30 is taken as radians, and asin(1 returns π/2, which rounds to
        // 1.570796.
        assertEquals("-0.988032", cal("sin(30", isDegree = false))
        assertEquals("1.570796", cal("asin(1", isDegree = false))
        assertEquals("2468", cal("1234x2", isGroup = false))
        // Two places round rather than cut: 0.666… becomes 0.67.
        assertEquals("0.67", cal("2÷3", roundUp = 2))
    }

    @Test
    fun unfinishedFormulasGiveTheirWholePart() {
        // A trailing operator, open parenthesis or lone dot is dropped and the rest is evaluated.
        // When nothing is left, as with ( or the empty formula, the result is the empty string,
        // not 0.
        mapOf("5+" to "5", "(" to "", "" to "", "(5+" to "5", "2^(" to "2", "5+sqrt(" to "5", "3x." to "3")
            .forEach { (formula, value) -> assertEquals(formula, value, cal(formula)) }
    }

    @Test
    fun impossibleFormulasThrow() {
        // Results with no real value raise ArithmeticException: division by zero, a negative root,
        // the factorial of a non-integer, log of zero.
        listOf("5÷0", "sqrt(-1", "2.5!", "log(0").forEach { assertThrows(ArithmeticException::class.java, it) }
        // Malformed text raises IllegalArgumentException: an unmatched close, two dots, an unknown
        // symbol.
        listOf("5)", "1.2.3", "5#").forEach { assertThrows(IllegalArgumentException::class.java, it) }
    }

    @Test
    fun readingTheFormulaAtTheCursor() {
        // In 1+sin(30, offsets 3 and 5 fall inside the function name, and 2 and 6 sit at its
        // edges. So the check holds only when the cursor splits a name such as sin or log10.
        assertTrue(checkPosWithText(3, "1+sin(30") && checkPosWithText(5, "1+sin(30") && checkPosWithText(3, "log10(5"))
        assertFalse(checkPosWithText(2, "1+sin(30") || checkPosWithText(6, "1+sin(30") || checkPosWithText(2, "12"))
        // The whole number around the cursor comes back, with its decimal part or its comma.
        assertEquals("23.5", getValueInPosTouch(3, "1+23.5x4"))
        assertEquals("1,234", getValueInPosTouch(5, "1,234"))
        // An opening parenthesis is offered when none is open: after nothing, an operator, a
        // number or a balanced group. After (5 one is open, so a closing one is offered.
        assertEquals("(", checkParenthesesWithPos("", 0))
        assertEquals("(", checkParenthesesWithPos("5x", 2))
        assertEquals("(", checkParenthesesWithPos("5", 1))
        assertEquals(")", checkParenthesesWithPos("(5", 2))
        assertEquals("(", checkParenthesesWithPos("(5)", 3))
        // After a percent sign the helper gives x to multiply, and after a plain number it gives
        // nothing.
        assertEquals("x", checkPercentCal("5%", 2))
        assertEquals("", checkPercentCal("5", 1))
        // Open parentheses are closed, and an x is put between a number and the parenthesis after
        // it.
        assertEquals("(2x(3))", checkParenthesesCal("(2x(3"))
    }

    @Test
    fun editingKeepsNumbersGroupedAndTheCursorInPlace() {
        // Each helper is handed the text and offset explicitly, so state() reads only the result
        // of the step just run.
        val edit = EditText(app)
        fun state() = edit.text.toString() to edit.selectionStart

        // Inserting 4 at offset 3 of 123 gives 1234, regrouped as 1,234. The cursor moves past the
        // new comma to 5.
        insertFormatNumber(edit, "123", 3, "4", true)
        assertEquals("1,234" to 5, state())
        // 5 at offset 1 of 1,234 gives 15,234, and the cursor stays right after the 5, at 2.
        insertFormatNumber(edit, "1,234", 1, "5", true)
        assertEquals("15,234" to 2, state())
        insertFormatNumber(edit, "5%", 2, "x1", true)
        assertEquals("5%x1" to 4, state())
        // With grouping off, 12345 keeps no comma.
        insertFormatNumber(edit, "1234", 4, "5", false)
        assertEquals("12345" to 5, state())
        insertTextCal(edit, "12", 1, "+")
        assertEquals("1+2" to 2, state())

        // Deleting at the end of 5+sin( removes the whole function name with its parenthesis.
        checkRemoveCal(6, "5+sin(", edit, true)
        assertEquals("5+" to 2, state())
        // Removing the 4 leaves 123, which needs no comma, so the cursor is at 3.
        checkRemoveCal(5, "1,234", edit, true)
        assertEquals("123" to 3, state())
        // With the cursor just after the comma, the 1 before it goes: the text is 234 and the
        // cursor is at 0.
        checkRemoveCal(2, "1,234", edit, true)
        assertEquals("234" to 0, state())
        // Removing the + joins 12 and 3,456 into 123,456, with the cursor after 12.
        checkRemoveCal(3, "12+3,456", edit, true)
        assertEquals("123,456" to 2, state())

        // While insertion is off, both insert helpers leave the text and cursor as the last delete
        // set them.
        setInsertable(false)
        insertTextCal(edit, "1", 1, "+")
        insertFormatNumber(edit, "1", 1, "2", true)
        assertEquals("123,456" to 2, state())
        setInsertable(true)
        insertTextCal(edit, "1", 1, "+")
        assertEquals("1+" to 2, state())
    }

    @Test
    fun memoryAddsAndTakesGroupedValues() {
        // memoryValue is a field on the fragment class, so it is reset before the sums.
        CalculatorFragment.memoryValue = "0"
        // true adds and false subtracts: 0+1,500, then 1,500-(-2,000)=3,500, then
        // 3,500-4,000=-500.
        calculatorMemory("1,500", true, 6, true)
        assertEquals("1,500", CalculatorFragment.memoryValue)
        calculatorMemory("-2,000", true, 6, false)
        assertEquals("3,500", CalculatorFragment.memoryValue)
        calculatorMemory("4,000", true, 6, false)
        assertEquals("-500", CalculatorFragment.memoryValue)
    }
}
