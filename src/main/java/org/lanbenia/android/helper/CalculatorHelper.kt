package org.lanbenia.android.helper

import android.widget.EditText
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.lanbenia.android.ui.calculator.CalculatorFragment

/**
 * The function names the formula may hold, in LIST_CAL's order (longer names first), plus "abs(",
 * which the fn popup types.
 */
private val FUNCTIONS = append(LIST_CAL, "abs(", LIST_CAL.size)

/**
 * Characters of a number as the formula shows it, grouping commas included.
 */
private const val NUMBER_CHARS = "0123456789.,"

/**
 * The insert functions do nothing while this is false. CLEAR turns it back on.
 */
private var insertable = true

fun setInsertable(isInsertable: Boolean) {
    insertable = isInsertable
}

/**
 * The value of the formula as the screen shows it, with at most roundUp decimals and, with
 * isGroup, thousands grouped by ",". For example "1,234x2" gives "2,468" and "10÷4" gives "2.5".
 * A formula that is not yet whole is read without its unfinished tail, so "5+" gives "5", and one
 * with nothing to read gives "". A result that is no number throws ArithmeticException.
 */
fun String.calculatorCal(isDegree: Boolean, isGroup: Boolean, roundUp: Int): String? {
    var formula = replace(",", "").replace(" ", "")
    while (formula.isNotEmpty()) {
        try {
            val value = FormulaParser(formula, isDegree).parse()
            if (value.isNaN() || value.isInfinite()) throw ArithmeticException("Math error")
            return formatNumber(value, isGroup, roundUp)
        } catch (e: IncompleteFormulaException) {
            // A function name at the end goes as a whole, anything else one character at a time.
            formula = formula.dropLast(FUNCTIONS.firstOrNull { formula.endsWith(it) }?.length ?: 1)
        }
    }
    return ""
}

/**
 * US symbols, as in ConvertCalUserCase, so "." is the decimal point and "," the grouping sign
 * whatever the device locale is.
 */
private fun formatNumber(value: Double, isGroup: Boolean, roundUp: Int): String {
    val df = DecimalFormat("#,###.##", DecimalFormatSymbols(Locale.US))
    df.maximumFractionDigits = roundUp
    df.isGroupingUsed = isGroup
    // Rounded first, so a tiny negative rest such as sin(180) in degrees shows 0, not -0.
    val rounded = BigDecimal.valueOf(value).setScale(roundUp, RoundingMode.HALF_UP)
    return df.format(if (rounded.signum() == 0) BigDecimal.ZERO else rounded)
}

/**
 * Thrown where the formula ends while a value is still expected.
 */
private class IncompleteFormulaException : RuntimeException()

/**
 * Recursive descent over the formula: sums of products of signed powers of postfixed values.
 * "x", "*", "÷" and "/" multiply and divide; a value followed by a number, bracket, π or function
 * is multiplied by it; "%" takes a hundredth and "!" the factorial of the value before it.
 */
private class FormulaParser(private val text: String, private val isDegree: Boolean) {
    private var pos = 0

    fun parse(): Double {
        val value = expression()
        if (pos < text.length) throw IllegalArgumentException("Syntax error")
        return value
    }

    private fun peek(): Char? = text.getOrNull(pos)

    private fun expression(): Double {
        var value = term()
        while (true) {
            value = when (peek()) {
                '+' -> { pos++; value + term() }
                '-' -> { pos++; value - term() }
                else -> return value
            }
        }
    }

    private fun term(): Double {
        var value = unary()
        while (true) {
            val c = peek() ?: return value
            value = when {
                c == 'x' || c == '*' -> { pos++; value * unary() }
                c == '÷' || c == '/' -> { pos++; value / unary() }
                c.isDigit() || c == '.' || c == '(' || c.isLetter() -> value * unary()
                else -> return value
            }
        }
    }

    private fun unary(): Double = when (peek()) {
        '-' -> { pos++; -unary() }
        '+' -> { pos++; unary() }
        else -> power()
    }

    private fun power(): Double {
        val base = postfix()
        if (peek() != '^') return base
        pos++
        return Math.pow(base, unary())
    }

    private fun postfix(): Double {
        var value = primary()
        while (true) {
            value = when (peek()) {
                '%' -> { pos++; value / 100 }
                '!' -> { pos++; factorial(value) }
                else -> return value
            }
        }
    }

    private fun primary(): Double {
        val c = peek() ?: throw IncompleteFormulaException()
        when {
            c == 'π' -> { pos++; return Math.PI }
            c == '(' -> { pos++; return bracket() }
            c.isDigit() || c == '.' -> {
                val start = pos
                while (peek()?.let { it.isDigit() || it == '.' } == true) pos++
                val number = text.substring(start, pos)
                return number.toDoubleOrNull()
                    ?: if (number == ".") throw IncompleteFormulaException() else throw IllegalArgumentException("Syntax error")
            }
        }
        val name = FUNCTIONS.firstOrNull { text.startsWith(it, pos) } ?: throw IllegalArgumentException("Syntax error")
        pos += name.length
        return function(name.dropLast(1), bracket())
    }

    /**
     * The inside of a bracket whose "(" is read. A bracket still open at the end counts as closed.
     */
    private fun bracket(): Double {
        val value = expression()
        if (peek() == ')') pos++
        return value
    }

    private fun factorial(value: Double): Double {
        if (value < 0 || value != Math.floor(value)) throw ArithmeticException("Math error")
        // 171! no longer fits a Double.
        if (value > 170) return Double.POSITIVE_INFINITY
        var result = 1.0
        for (i in 2..value.toInt()) result *= i
        return result
    }

    /**
     * In degrees, sin, cos and tan take degrees and asin, acos and atan give degrees; the
     * hyperbolic names of LIST_OTHER are left alone.
     */
    private fun function(name: String, arg: Double): Double {
        val trig = isDegree && !LIST_OTHER.contains("$name(")
        val inverse = trig && LIST_ASIN_ACOS.any { name.startsWith(it) }
        val x = if (trig && !inverse && LIST_SIN_COS.any { name.startsWith(it) }) Math.toRadians(arg) else arg
        val result = when (name) {
            "sin" -> Math.sin(x)
            "cos" -> Math.cos(x)
            "tan" -> Math.tan(x)
            "cot" -> 1 / Math.tan(x)
            "asin" -> Math.asin(x)
            "acos" -> Math.acos(x)
            "atan" -> Math.atan(x)
            "sinh" -> Math.sinh(x)
            "cosh" -> Math.cosh(x)
            "tanh" -> Math.tanh(x)
            "coth" -> 1 / Math.tanh(x)
            "asinh" -> Math.log(x + Math.sqrt(x * x + 1))
            "acosh" -> Math.log(x + Math.sqrt(x * x - 1))
            "atanh" -> 0.5 * Math.log((1 + x) / (1 - x))
            "log", "In" -> Math.log(x)
            "log10" -> Math.log10(x)
            "sqrt" -> Math.sqrt(x)
            "cbrt" -> Math.cbrt(x)
            "abs" -> Math.abs(x)
            "ceiling" -> Math.ceil(x)
            else -> throw IllegalArgumentException("Syntax error")
        }
        return if (inverse) Math.toDegrees(result) else result
    }
}

/**
 * True where the cursor stands inside a function name, as in "si|n(".
 */
fun checkPosWithText(pos: Int, text: String): Boolean =
    LIST_CAL.any { name -> (1 until name.length).any { pos - it >= 0 && text.startsWith(name, pos - it) } }

/**
 * The start and end of the number around the cursor.
 */
private fun numberBounds(text: String, pos: Int): Pair<Int, Int> {
    var start = pos
    while (start > 0 && text[start - 1] in NUMBER_CHARS) start--
    var end = pos
    while (end < text.length && text[end] in NUMBER_CHARS) end++
    return Pair(start, end)
}

/**
 * The number at the cursor, as it stands in the formula.
 */
fun getValueInPosTouch(pos: Int, text: String): String? {
    val (start, end) = numberBounds(text, pos)
    return text.substring(start, end)
}

/**
 * A bracket closes after a value while one is still open before the cursor; otherwise one opens.
 */
fun checkParenthesesWithPos(text: String, pos: Int): String? {
    val before = text.substring(0, pos)
    val open = before.count { it == '(' } - before.count { it == ')' }
    val last = before.lastOrNull() ?: return "("
    return if (open > 0 && (last.toString().isNum() || last in ".π)!%")) ")" else "("
}

/**
 * A digit typed right after "%" starts a new factor.
 */
fun checkPercentCal(text: String, pos: Int): String = if (pos > 0 && text[pos - 1] == '%') "x" else ""

fun insertTextCal(editText: EditText, text: String, pos: Int, value: String) {
    if (!insertable) return
    editText.setText(StringBuilder(text).insert(pos, value))
    editText.setSelection(pos + value.length)
}

fun insertFormatNumber(editText: EditText, text: String, pos: Int, digits: String, isGroup: Boolean) {
    if (!insertable) return
    setFormatNumber(editText, StringBuilder(text).insert(pos, digits).toString(), pos + digits.length, isGroup)
}

/**
 * Deletes the character before the cursor, or the whole function name that ends there.
 */
fun checkRemoveCal(pos: Int, text: String, editText: EditText, isGroup: Boolean) {
    if (pos <= 0) return
    val before = text.substring(0, pos)
    var start = pos - (FUNCTIONS.firstOrNull { before.endsWith(it) }?.length ?: 1)
    // A grouping comma goes with the digit in front of it.
    if (text[start] == ',' && start > 0) start--
    setFormatNumber(editText, text.removeRange(start, pos), start, isGroup)
}

/**
 * Shows the text with the number around the cursor grouped anew, the cursor after the same digits.
 */
private fun setFormatNumber(editText: EditText, text: String, cursor: Int, isGroup: Boolean) {
    val (start, end) = numberBounds(text, cursor)
    val plain = text.substring(start, end).replace(",", "")
    val dot = plain.indexOf('.').let { if (it < 0) plain.length else it }
    val integer = plain.substring(0, dot)
    val number = (if (isGroup) integer.reversed().chunked(3).joinToString(",").reversed() else integer) + plain.substring(dot)
    var digitsBefore = text.substring(start, cursor).count { it != ',' }
    var newCursor = start
    while (digitsBefore > 0) {
        if (number[newCursor - start] != ',') digitsBefore--
        newCursor++
    }
    editText.setText(text.substring(0, start) + number + text.substring(end))
    editText.setSelection(newCursor)
}

/**
 * The formula with its open brackets closed, as history stores it.
 */
fun checkParenthesesCal(value: String): String {
    val open = value.count { it == '(' } - value.count { it == ')' }
    return value + ")".repeat(maxOf(open, 0))
}

/**
 * Adds the value to, or takes it from, the calculator's memory.
 */
fun calculatorMemory(value: String, isGroup: Boolean, roundUp: Int, isPlus: Boolean) {
    val sign = if (isPlus) "+" else "-"
    CalculatorFragment.memoryValue =
        "${CalculatorFragment.memoryValue}$sign($value)".calculatorCal(false, isGroup, roundUp) ?: return
}
