/*
 * Runs a calculator screen whose formula field (ed_formula) and result field (tv_equal) are driven
 * by key presses that the shared CalculatorViewModel publishes through mKeyboardPress. Each press
 * goes through calculatorAction, which edits the formula with the helper functions and then asks
 * the view model to recalculate. The view model's mResultCalculator output comes back through
 * setTextEqual. Past calculations are kept in an ObjectBox box, and a subscribed query pushes them
 * into the history list. Between presses the fragment keeps shared state: the digit count of the
 * current number, the previous key type, the formula after the last EQUAL and a memory flag.
 */
package org.lanbenia.android.ui.calculator

import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.query.Query
import io.objectbox.reactive.DataSubscription
import java.util.Date
import org.lanbenia.android.R
import org.lanbenia.android.data.model.HistoryEntity
import org.lanbenia.android.data.model.HistoryEntity_
import org.lanbenia.android.data.model.KeyboardPressEntity
import org.lanbenia.android.data.model.RoundUpType
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.hiddenSoftKeyboard
import org.lanbenia.android.extension.hideKeyboard
import org.lanbenia.android.extension.toast
import org.lanbenia.android.helper.AdMobManager
import org.lanbenia.android.helper.FbManager
import org.lanbenia.android.helper.KeyboardType
import org.lanbenia.android.helper.ObjectBox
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
import org.lanbenia.android.ui.adapter.HistoryAdapter
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.ui.dialog.RatingExitDialog
import org.lanbenia.android.ui.home.HomeViewModel
import org.lanbenia.android.view.EditTextCalculator
import org.lanbenia.android.view.RoundedBgEditText
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CalculatorFragment : BaseFragment() {
    private lateinit var historyBox: Box<HistoryEntity>
    private lateinit var historyQuery: Query<HistoryEntity>
    private var subscription: DataSubscription? = null
    private lateinit var mHistoryAdapter: HistoryAdapter
    private val viewModel: CalculatorViewModel by sharedViewModel()
    private val homeViewModel: HomeViewModel by sharedViewModel()
    /**
     * Digits typed into the number at the cursor, capped at 15 by NUMBER, PHAY and PARENTHESES. It
     * is reset to 0 by CLEAR, CALCULATION and EQUAL, and recounted after REMOVE.
     */
    private var countNumber = 0
    /**
     * Formula text right after the last accepted EQUAL. EQUAL is ignored while the formula still
     * equals it.
     */
    private var lastValue = ""
    private var isExpand = false
    /**
     * Guideline percent for the collapsed layout. expandLayout switches between this value and
     * 0.9.
     */
    private var layoutPosition = 0.35f
    private lateinit var transition: Transition
    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var constraintSet: ConstraintSet
    /**
     * Type of the previous key press, or null after CLEAR-like states. CALCULATION, PERCENT and
     * FACTORIAL read it to refuse an operator that follows nothing or another operator.
     */
    private var lastKeyboardType: KeyboardType? = null
    private var mCursorHistory = 0

    //digit group
    private var isGroup = true

    //round up
    private var roundUp = 6

    /**
     * Companion fields are shared by every instance of the fragment, so the angle mode and memory
     * value outlive a single view.
     */
    companion object {
        var isDegrees = true
        var memoryValue = "0"
        fun newInstance(): CalculatorFragment {
            return CalculatorFragment()
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_calculator, container, false)
    }

    /**
     * initBox must run before initAdapter, because the adapter subscribes to historyQuery.
     */
    override fun initView() {
        isGroup = requireContext().baseConfig.thousandSeparator
        val round = requireContext().baseConfig.roundUp
        // Maps the stored setting to a digit count by comparing it with each RoundUpType's
        // toString(). For example, a setting equal to RoundUpType.FourDigit.toString() gives 4. An
        // unmatched string keeps the current value, which is 6 on a new instance.
        roundUp = when (round) {
            RoundUpType.TwoDigit.toString() -> 2
            RoundUpType.ThreeDigit.toString() -> 3
            RoundUpType.FourDigit.toString() -> 4
            RoundUpType.FiveDigit.toString() -> 5
            RoundUpType.SixDigit.toString() -> 6
            RoundUpType.SevenDigit.toString() -> 7
            RoundUpType.EightDigit.toString() -> 8
            RoundUpType.NineDigit.toString() -> 9
            else -> roundUp
        }
        initBox()
        initAdapter()
        initFormula()
        initAnimationConstrain()
    }

    override fun loadAdmobConfig() {
        admobManager.createAdmobEqual()
    }

    override fun loadFbConfig() {
        fbManager.createFbEqual()
        // The !! throws if createFbEqual left FbManager.adEqual null.
        mInterstitialFb = FbManager.adEqual!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle and consumes the back press. It
        // reports 0 to the home view model instead of popping the back stack.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            homeViewModel.setOnFragmentBack(0)
        }
    }

    private fun initAnimationConstrain() {
        constraintLayout = requireView().findViewById(R.id.constrain_calculator)
        constraintSet = ConstraintSet()
        // Cloning the current constraints lets expandLayout change only the guideline and reapply
        // everything else unchanged.
        constraintSet.clone(constraintLayout)
        transition = ChangeBounds()
    }

    private fun initBox() {
        historyBox = ObjectBox.boxStore.boxFor(HistoryEntity::class.java)
        val builder = historyBox.query()
        // Newest first by dateCal. Combined with the reversed layout manager in initAdapter, the
        // newest entry sits at the bottom of the list.
        builder.orderDesc(HistoryEntity_.dateCal)
        historyQuery = builder.build()
    }

    private fun initAdapter() {
        // Tapping a history entry restores its formula and result and puts the cursor at the end.
        // The !! throws if the stored formula is null. The second lambda deletes the entry from
        // the box, and the subscription then refreshes the list.
        mHistoryAdapter = HistoryAdapter(requireContext(), {
            requireView().findViewById<EditTextCalculator>(R.id.ed_formula).setText(it.valueCal)
            requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setText(it.resultCal)
            requireView().findViewById<EditTextCalculator>(R.id.ed_formula).setSelection(it.valueCal!!.length)
        }) {
            historyBox.remove(it)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_history).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
            adapter = mHistoryAdapter
            setHasFixedSize(true)
        }
        // Each change to the box re-runs the query, and the results are delivered on the main
        // thread. onDestroyView cancels this subscription so results no longer reach the adapter
        // after the view is gone.
        subscription = historyQuery.subscribe().on(AndroidScheduler.mainThread()).observer { data ->
            mHistoryAdapter.submitList(data)
        }
    }

    private fun initFormula() {
        requireActivity().hideKeyboard()
        // The system keyboard stays hidden, because input comes from the app's own keys. Returning
        // false from the touch listener lets the field still handle the touch, such as placing the
        // cursor.
        requireView().findViewById<EditTextCalculator>(R.id.ed_formula).showSoftInputOnFocus = false
        requireView().findViewById<EditTextCalculator>(R.id.ed_formula).setOnTouchListener { _, _ ->
            requireActivity().hiddenSoftKeyboard()
            false
        }
        requireView().findViewById<EditTextCalculator>(R.id.ed_formula).requestFocus()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and do not
        // pile up when it is recreated.
        viewModel.mResultCalculator.observe(viewLifecycleOwner) {
            setTextEqual(it)
        }
        viewModel.mKeyboardPress.observe(viewLifecycleOwner) {
            calculatorAction(it)
        }
        viewModel.showError.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) requireContext().toast(it)
        }
        homeViewModel.mExpandKeyboard.observe(viewLifecycleOwner) {
            expandLayout()
        }
    }

    override fun adsEqualLoaded() {
        // The !! throws if AdMobManager.adEqual is null. Clearing mInterstitialAdmob once the ad
        // has shown keeps the same ad object from being shown twice.
        mInterstitialAdmob = AdMobManager.adEqual!!
        mInterstitialAdmob?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            }

            override fun onAdDismissedFullScreenContent() {
            }

            override fun onAdShowedFullScreenContent() {
                mInterstitialAdmob = null
            }
        }
    }

    override fun onClick(v: View?) {}

    override fun onDestroyView() {
        subscription?.cancel()
        super.onDestroyView()
    }

    /**
     * Each call flips the state. For example, the first call moves guide_change to 0.9, and the
     * second moves it back to layoutPosition (0.35).
     */
    private fun expandLayout() {
        isExpand = !isExpand
        viewModel.setExpand(isExpand)
        transition.setDuration(300L)
        if (isExpand) {
            constraintSet.setGuidelinePercent(R.id.guide_change, 0.9f)
        } else {
            constraintSet.setGuidelinePercent(R.id.guide_change, layoutPosition)
        }
        // beginDelayedTransition must come before applyTo so that ChangeBounds animates the
        // guideline move over 300 ms instead of jumping.
        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        constraintSet.applyTo(constraintLayout)
    }

    override fun onResume() {
        super.onResume()
        // The highlight setting may have changed while the screen was away, so the shown result is
        // rebuilt with the same formatting that setTextEqual applies.
        val result = requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).text.toString()
        if (requireContext().baseConfig.highlightResult) {
            val spanString = SpannableString(result)
            spanString.setSpan(Annotation("rounded", "rounded"), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setText(spanString)
            requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setTextColor(
                ContextCompat.getColor(requireContext(), android.R.color.white)
            )
        } else {
            requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setText(result)
        }
    }

    /**
     * Set by memory keys so that the end of calculatorAction shows the memory value instead of
     * recalculating. It is cleared at the end of every press.
     */
    private var memoryPress = false

    private fun calculatorAction(keyboardPressEntity: KeyboardPressEntity) {
        // Cursor position before the press. Most branches insert at this position.
        var pos = requireView().findViewById<EditTextCalculator>(R.id.ed_formula).selectionStart
        val value = requireView().findViewById<EditTextCalculator>(R.id.ed_formula).text.toString()
        // When checkPosWithText returns true, the press is dropped entirely, and even
        // lastKeyboardType keeps its old value.
        if (checkPosWithText(pos, value)) return
        when (keyboardPressEntity.typeCal) {
            KeyboardType.CLEAR -> {
                requireView().findViewById<EditTextCalculator>(R.id.ed_formula).setText("")
                requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setText("")
                countNumber = 0
                setInsertable(true)
                mCursorHistory = 0
            }
            // Inserts the key's value only when the number at the cursor has no "." yet. For
            // example, with the cursor inside "12.5", the press does nothing.
            KeyboardType.PHAY -> {
                if (countNumber < 15) {
                    val number = getValueInPosTouch(pos, value)!!
                    if (!number.contains(".")) {
                        insertTextCal(
                            requireView().findViewById(R.id.ed_formula),
                            value,
                            pos,
                            keyboardPressEntity.valueCal
                        )
                    }
                }
            }
            KeyboardType.PARENTHESES -> {
                if (countNumber < 15) {
                    // checkParenthesesWithPos decides which text to insert for this cursor
                    // position. The !! throws if it returns null.
                    val formatInsert = checkParenthesesWithPos(value, pos)!!
                    insertTextCal(requireView().findViewById(R.id.ed_formula), value, pos, formatInsert)
                }
            }
            KeyboardType.CALCULATION -> {
                // An operator is accepted only after a key that is not an operator, not CLEAR and
                // not null. For example, after "5+", pressing "×" changes nothing. Resetting
                // countNumber starts the digit limit for the next number.
                if (lastKeyboardType != null && lastKeyboardType != keyboardPressEntity.typeCal && lastKeyboardType != KeyboardType.CLEAR) {
                    insertTextCal(requireView().findViewById(R.id.ed_formula), value, pos, keyboardPressEntity.valueCal)
                    countNumber = 0
                }
            }
            KeyboardType.PERCENT -> {
                // PERCENT is also refused right after an operator, so it can only follow an
                // operand-like key.
                if (lastKeyboardType != null && lastKeyboardType != keyboardPressEntity.typeCal && lastKeyboardType != KeyboardType.CLEAR && lastKeyboardType != KeyboardType.CALCULATION) {
                    insertTextCal(requireView().findViewById(R.id.ed_formula), value, pos, keyboardPressEntity.valueCal)
                }
            }
            KeyboardType.NUMBER -> {
                if (countNumber < 15) {
                    // checkPercentCal's result is put in front of the digit before
                    // insertFormatNumber formats the text, with digit grouping when isGroup is
                    // true.
                    val formatRealValue = checkPercentCal(value, pos)
                    insertFormatNumber(
                        requireView().findViewById(R.id.ed_formula),
                        value,
                        pos,
                        formatRealValue + keyboardPressEntity.valueCal,
                        isGroup
                    )
                    // The 16th digit in one number is refused with a toast instead of being
                    // inserted.
                    countNumber++
                } else {
                    requireContext().toast(getString(R.string.max_length_number))
                }
            }
            KeyboardType.EQUAL -> {
                // Pressing EQUAL again on an unchanged formula, or with no result shown (as after
                // a math error), does nothing. This keeps repeated presses from saving duplicate
                // history or raising equalCount.
                if (lastValue != requireView().findViewById<EditTextCalculator>(R.id.ed_formula).text.toString() &&
                    requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).text.toString().isNotEmpty()) {
                    // History is stored only when both the formula and a computed result are
                    // present; the check above has already asked for the result.
                    if (value.isNotEmpty()) {
                        val historyEntity = HistoryEntity(
                            valueCal = checkParenthesesCal(value),
                            resultCal = requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).text.toString(),
                            dateCal = Date()
                        )
                        historyBox.put(historyEntity)
                    }
                    // The check uses equalCount before this press adds 1. So the rating dialog
                    // opens only on the press where the stored count is exactly 5, and only while
                    // ratingCount is below 2.
                    if (requireContext().baseConfig.ratingCount < 2 && requireContext().baseConfig.equalCount == 5) {
                        RatingExitDialog(requireActivity(), firebaseAnalytics) { }
                    }
                    countNumber = 0
                    // The result becomes the new formula with the cursor at its end, and the
                    // result field is emptied. lastValue then records this formula, so a second
                    // EQUAL is ignored until the formula changes.
                    requireView().findViewById<EditTextCalculator>(R.id.ed_formula)
                        .setText(requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).text.toString())
                    requireView().findViewById<EditTextCalculator>(R.id.ed_formula)
                        .setSelection(requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).length())
                    requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setText("")
                    requireContext().baseConfig.equalCount += 1
                    lastValue = requireView().findViewById<EditTextCalculator>(R.id.ed_formula).text.toString()
                }
            }
            KeyboardType.REMOVE -> {
                if (value.isNotEmpty() && pos > 0) {
                    // Re-reads the cursor from the field, so the deletion uses its current
                    // position.
                    pos = requireView().findViewById<EditTextCalculator>(R.id.ed_formula).selectionStart
                    checkRemoveCal(
                        pos, requireView().findViewById<EditTextCalculator>(R.id.ed_formula).text.toString(),
                        requireView().findViewById(R.id.ed_formula), isGroup
                    )
                    // Deleting at position 1 removes the first character, so the old result no
                    // longer applies and is cleared.
                    if (pos == 1) {
                        requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setText("")
                    }
                }
                if (requireView().findViewById<EditTextCalculator>(R.id.ed_formula).text.toString().isNotEmpty()) {
                    requireView().findViewById<EditTextCalculator>(R.id.ed_formula)
                        .text.toString()
                        .trim { it <= ' ' }
                        .let {
                            viewModel.calculation(it, isDegrees, isGroup, roundUp)
                        }
                }
                // Recounts the digits of the number now at the cursor, so the 15-digit limit
                // applies to whatever number the cursor lands in. For example, with the cursor
                // after "1,234", the count becomes 4. The !! throws if the helper returns null.
                countNumber = getValueInPosTouch(
                    requireView().findViewById<EditTextCalculator>(R.id.ed_formula).selectionStart,
                    requireView().findViewById<EditTextCalculator>(R.id.ed_formula).text.toString()
                )!!.count { it.isDigit() }
            }
            KeyboardType.RAD_DEG -> {
                // Recalculates the current formula with isDegrees as it is now set, so the shown
                // result follows the angle mode.
                viewModel.calculation(
                    requireView().findViewById<EditTextCalculator>(R.id.ed_formula).text.toString(),
                    isDegrees, isGroup, roundUp
                )
            }
            KeyboardType.FACTORIAL -> {
                if (lastKeyboardType != null && lastKeyboardType != keyboardPressEntity.typeCal && lastKeyboardType != KeyboardType.CLEAR && lastKeyboardType != KeyboardType.CALCULATION) {
                    insertTextCal(requireView().findViewById(R.id.ed_formula), value, pos, keyboardPressEntity.valueCal)
                }
            }
            KeyboardType.MEMORY_RESULT -> {
                // The stored memory value replaces both the result and the whole formula, with the
                // cursor at the end.
                setTextEqual(memoryValue)
                requireView().findViewById<EditTextCalculator>(R.id.ed_formula).setText(memoryValue)
                requireView().findViewById<EditTextCalculator>(R.id.ed_formula).setSelection(memoryValue.length)
                memoryPress = true
            }
            KeyboardType.MEMORY_CLEAN -> {
                memoryValue = "0"
                memoryPress = true
            }
            KeyboardType.MEMORY_PLUS -> {
                if (requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).text.toString().isNotEmpty()) {
                    // Memory is updated only while a result is shown. MEMORY_PLUS passes true and
                    // MEMORY_SUB passes false, and both pass the shown result text.
                    calculatorMemory(
                        requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).text.toString(),
                        isGroup, roundUp, true
                    )
                    memoryPress = true
                }
            }
            KeyboardType.MEMORY_SUB -> {
                if (requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).text.toString().isNotEmpty()) {
                    calculatorMemory(
                        requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).text.toString(),
                        isGroup, roundUp, false
                    )
                    memoryPress = true
                }
            }
            else -> insertTextCal(requireView().findViewById(R.id.ed_formula), value, pos, keyboardPressEntity.valueCal)
        }
        // This runs after every handled key. A non-empty formula either shows the memory value, if
        // a memory key was pressed, or is recalculated. The recalculated result comes back through
        // mResultCalculator into setTextEqual.
        if (requireView().findViewById<EditTextCalculator>(R.id.ed_formula).text.toString().isNotEmpty()) {
            if (memoryPress) {
                requireContext().toast("Value memory : $memoryValue")
            } else {
                viewModel.calculation(
                    requireView().findViewById<EditTextCalculator>(R.id.ed_formula).text.toString(),
                    isDegrees, isGroup, roundUp
                )
            }
        }
        memoryPress = false
        // pos here is the cursor before the deletion. Removing at position 0 or 1 resets the
        // previous key to null, so an operator pressed next is refused as on an empty formula. For
        // example, deleting from "5|" (pos 1) sets null.
        lastKeyboardType =
            if (keyboardPressEntity.typeCal == KeyboardType.REMOVE && pos <= 1) null else keyboardPressEntity.typeCal
    }

    /**
     * With highlighting on, the whole result (0 to its length) gets an Annotation span keyed
     * "rounded" and white text. Otherwise the plain string is set. An empty string gives an empty
     * span range.
     */
    private fun setTextEqual(equal: String) {
        if (requireContext().baseConfig.highlightResult) {
            val spanString = SpannableString(equal)
            spanString.setSpan(Annotation("rounded", "rounded"), 0, equal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setText(spanString)
            requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setTextColor(
                ContextCompat.getColor(requireContext(), android.R.color.white)
            )
        } else {
            requireView().findViewById<RoundedBgEditText>(R.id.tv_equal).setText(equal)
        }
    }
}
