/*
 * Base class for conversion screens: it sends presses from an in-app keypad into one of two value
 * fields and asks the subclass to recompute after each change. The subclass supplies the layout
 * through setLayout and wires its fields in initView, usually by calling initOneEditText or
 * initAllText. onViewCreated first reads the thousand-separator and rounding settings, so initView
 * and later calculations see them. Key presses arrive through the shared viewModel's
 * mKeyboardPress and go to calculatorAction, which edits whichever field has focus and then calls
 * calculatorViewModel. countNumber and lastKeyboardType carry state from one press to the next.
 */
package org.lanbenia.android.ui.convert.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import org.lanbenia.android.R
import org.lanbenia.android.data.model.KeyboardPressEntity
import org.lanbenia.android.data.model.RoundUpType
import org.lanbenia.android.extension.hiddenSoftKeyboard
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.beGone
import org.lanbenia.android.helper.checkPosWithText
import org.lanbenia.android.helper.checkParenthesesWithPos
import org.lanbenia.android.helper.checkPercentCal
import org.lanbenia.android.helper.checkRemoveCal
import org.lanbenia.android.helper.getValueInPosTouch
import org.lanbenia.android.helper.insertFormatNumber
import org.lanbenia.android.helper.insertTextCal
import org.lanbenia.android.helper.setInsertable
import org.lanbenia.android.helper.KeyboardType
import org.lanbenia.android.ui.convert.ConvertDetailViewModel
import org.lanbenia.android.ui.dialog.ConvertButtonDialog
import org.lanbenia.android.view.CalEditText
import org.lanbenia.android.view.CalTextViewMedium
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@SuppressLint("ClickableViewAccessibility")
abstract class BaseFragmentConvert : Fragment() {

    /**
     * Type of the previous handled press; CALCULATION and PERCENT check it. It is null before any
     * press and after a REMOVE that started with the cursor at position 0 or 1.
     */
    private var lastKeyboardType: KeyboardType? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var editForm: EditText
    /**
     * Digits typed into the current number. NUMBER, PHAY and PARENTHESES presses are ignored once
     * it reaches 15. CLEAR and CALCULATION set it back to 0, and REMOVE counts it again.
     */
    private var countNumber = 0
    var firstPosition = 0
    var secondPosition = 0
    var mInterstitialAd: InterstitialAd? = null
    var isGroup = true
    /**
     * Kept at 6 when the stored rounding setting matches none of the cases in onViewCreated.
     */
    var roundUp = 6

    // View model shared with the host activity
    val viewModel by sharedViewModel<ConvertDetailViewModel>()

    /**
     * These getters look the view up on every access through view!!, so they throw if used before
     * onCreateView returns or after the view is destroyed.
     */
    private val ed_first_value: CalEditText
        get() = view!!.findViewById(R.id.ed_first_value)
    private val ed_second_value: CalEditText
        get() = view!!.findViewById(R.id.ed_second_value)
    private val btn_first_value: Button
        get() = view!!.findViewById(R.id.btn_first_value)
    private val btn_second_value: Button
        get() = view!!.findViewById(R.id.btn_second_value)

    /**
     * Makes the second field display-only. It cannot take focus, so calculatorAction always falls
     * through to the first field, which is focused at the end. The touch listener returns false,
     * so touches still place the cursor while the system keyboard stays hidden.
     */
    fun initOneEditText(){
        ed_second_value.isFocusable = false
        ed_second_value.isCursorVisible = false
        ed_second_value.isClickable = false
        btn_first_value.setOnClickListener {
            ed_first_value.requestFocus()
            ConvertButtonDialog().show(childFragmentManager, "bottomSheetFragment")
        }
        ed_first_value.showSoftInputOnFocus = false
        ed_first_value.setOnTouchListener { _, _ ->
            requireActivity().hiddenSoftKeyboard()
            false
        }
        ed_first_value.requestFocus()
    }

    /**
     * Both fields stay editable. Each button focuses its own field before opening the dialog, so
     * the next keypad presses go to that field.
     */
    fun  initAllText(){
        btn_first_value.setOnClickListener {
            ed_first_value.requestFocus()
            ConvertButtonDialog().show(childFragmentManager, "bottomSheetFragment")
        }
        btn_second_value.setOnClickListener {
            ed_second_value.requestFocus()
            ConvertButtonDialog().show(childFragmentManager, "bottomSheetFragment")

        }
        ed_first_value.showSoftInputOnFocus = false
        ed_first_value.setOnTouchListener { _, _ ->
            requireActivity().hiddenSoftKeyboard()
            false
        }
        ed_second_value.showSoftInputOnFocus = false
        ed_second_value.setOnTouchListener { _, _ ->
            requireActivity().hiddenSoftKeyboard()
            false
        }
    }

    fun initToolbarSimple(toolbar: Toolbar, nameToolbar: String) {
        toolbar.findViewById<CalTextViewMedium>(R.id.tv_toolbar_name).text = nameToolbar
        toolbar.findViewById<SwitchCompat>(R.id.swc_notification).beGone()
        toolbar.findViewById<TextView>(R.id.tv_apply).beGone()
        // Back pops the stack down to homeViewPagerFragment; false keeps that destination on the
        // stack.
        toolbar.findViewById<ImageView>(R.id.img_back).setOnClickListener {
            requireView().findNavController()
                .popBackStack(R.id.homeViewPagerFragment, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // The callback is bound to this fragment's lifecycle, so the system back button does the
        // same pop as the toolbar only while this fragment is active.
        requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) {
            requireView().findNavController()
                .popBackStack(R.id.homeViewPagerFragment, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return setLayout(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isGroup = requireContext().baseConfig.thousandSeparator
        val rounded = requireContext().baseConfig.roundUp

        // Maps the stored setting string to a number of digits. For example, a value equal to the
        // string form of RoundUpType.FourDigit gives roundUp 4.
        if (rounded == RoundUpType.TwoDigit.toString()) {
            roundUp = 2
        } else if (rounded == RoundUpType.ThreeDigit.toString()) {
            roundUp = 3
        } else if (rounded == RoundUpType.FourDigit.toString()) {
            roundUp = 4
        } else if (rounded == RoundUpType.FiveDigit.toString()) {
            roundUp = 5
        } else if (rounded == RoundUpType.SixDigit.toString()) {
            roundUp = 6
        } else if (rounded == RoundUpType.SevenDigit.toString()) {
            roundUp = 7
        } else if (rounded == RoundUpType.EightDigit.toString()) {
            roundUp = 8
        } else if (rounded == RoundUpType.NineDigit.toString()) {
            roundUp = 9
        }

        initView()
    }

    abstract fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    abstract fun initView()
    abstract fun calculatorViewModel()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so presses stop arriving once the view is
        // destroyed.
        viewModel.mKeyboardPress.observe(viewLifecycleOwner, Observer {
            calculatorAction(it)
        })
    }

    /**
     * Walks the tree depth-first, clearing background callbacks and then removing children.
     * AdapterView is skipped because its removeAllViews is not supported.
     */
    private fun unbindDrawables(view: View) {
        if (view.background != null) {
            view.background.callback = null
        }
        if (view is ViewGroup && view !is AdapterView<*>) {
            for (i in 0 until view.childCount) {
                unbindDrawables(view.getChildAt(i))
            }
            view.removeAllViews()
        }
    }

    private fun calculatorAction(keyboardPressEntity: KeyboardPressEntity) {
        // The first field wins whenever it has focus; in every other case the second field is
        // edited.
        editForm = if (ed_first_value.isFocused) ed_first_value else ed_second_value
        val currentPosition = editForm.selectionStart
        val resultText: String = editForm.text.toString()
        // The press is dropped, and calculatorViewModel is not called, whenever checkPosWithText
        // returns true for this cursor and text.
        if (checkPosWithText(currentPosition, resultText)) return

        when (keyboardPressEntity.typeCal) {
            KeyboardType.CLEAR -> {
                editForm.setText("")
                countNumber = 0
                setInsertable(true)
            }
            KeyboardType.PHAY -> {
                if (countNumber < 15) {
                    val oldValue = getValueInPosTouch(currentPosition,resultText)
                    // At most one decimal point per number: with the cursor inside "12.5", the
                    // press is ignored.
                    if (!oldValue!!.contains(".")) {
                        insertTextCal(editForm, resultText, currentPosition, keyboardPressEntity.valueCal)
                    }
                }
            }
            KeyboardType.PARENTHESES -> {
                if (countNumber < 15) {
                    val actionParentheses = checkParenthesesWithPos(resultText, currentPosition)
                    insertTextCal(editForm, resultText, currentPosition, actionParentheses!!)
                }
            }
            // An operator is ignored as the very first press, right after another operator, or
            // right after CLEAR. For example, "5+" followed by "-" stays "5+".
            KeyboardType.CALCULATION -> {
                if (lastKeyboardType != null) {
                    if (lastKeyboardType != keyboardPressEntity.typeCal && lastKeyboardType != KeyboardType.CLEAR) {
                        insertTextCal(editForm, resultText, currentPosition, keyboardPressEntity.valueCal)
                        // Starts a fresh operand, so the 15-digit limit applies per number.
                        countNumber = 0
                    }
                }
            }
            KeyboardType.PERCENT -> {
                if (lastKeyboardType != null) {
                    // Same as CALCULATION, and also refused right after an operator, so "5+%"
                    // cannot be formed.
                    if (lastKeyboardType != keyboardPressEntity.typeCal && lastKeyboardType != KeyboardType.CLEAR && lastKeyboardType != KeyboardType.CALCULATION) {
                        insertTextCal(editForm, resultText, currentPosition, keyboardPressEntity.valueCal)
                    }
                }
            }
            KeyboardType.NUMBER -> {
                if (countNumber < 15) {
                    val valueCalculation = checkPercentCal(resultText, currentPosition)
                    // The key value is prefixed with whatever checkPercentCal returns for this
                    // cursor, then inserted with grouping when isGroup is set.
                    insertFormatNumber(editForm, resultText, currentPosition,valueCalculation + keyboardPressEntity.valueCal, isGroup)
                    countNumber++
                }
            }
            KeyboardType.REMOVE -> {
                if (resultText.isNotEmpty() && currentPosition > 0) {
                    val fixPosition = editForm.selectionStart
                    val text = editForm.text.toString()
                    checkRemoveCal(fixPosition,text,editForm, isGroup)
                }
                // Recounted from the number at the new cursor. If "1,234" remains, countNumber
                // becomes 4, so 11 more digits are allowed.
                countNumber = getValueInPosTouch(editForm.selectionStart, editForm.text.toString())!!.count { it.isDigit() }
            }
            else -> {

            }
        }
        // Runs after every press that gets past the checkPosWithText test, even one that changed
        // nothing.
        calculatorViewModel()
        // currentPosition is the cursor before deletion. A REMOVE from position 0 or 1 leaves the
        // cursor at the start, so lastKeyboardType goes back to null and a following operator is
        // refused, as on an empty field.
        lastKeyboardType = if (keyboardPressEntity.typeCal == KeyboardType.REMOVE && currentPosition <= 1) {
            null
        } else {
            keyboardPressEntity.typeCal
        }
    }

    override fun onResume() {
        super.onResume()
        // Recomputes whenever the screen returns, so results reflect the current field text.
        calculatorViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is still attached at this point, so requireView does not throw here.
        unbindDrawables(requireView())
    }

}
