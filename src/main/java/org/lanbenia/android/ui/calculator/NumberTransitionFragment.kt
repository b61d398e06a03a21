/*
 * Turns taps on the calculator keyboard into KeyboardPressEntity values (a key type plus the text
 * to insert) and passes each one through clickData to a CalculatorViewModel that other fragments
 * of the same activity also use. A switch button moves between the basic and advanced layouts by
 * running a ChangeBounds transition between two ConstraintSets. One set is cloned from the
 * inflated start layout and the other from the end layout resource. The fragment also watches the
 * view model's mIsExpandState and collapses or restores the keyboard, reading isBasic and
 * switchSinCos to pick the guideline and groups to change. initView must build the constraint sets
 * and both popups before their buttons can be tapped, and the degree mode lives in the static
 * CalculatorFragment.isDegrees rather than in this fragment.
 */
package org.lanbenia.android.ui.calculator

import android.content.Context
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Observer

import org.lanbenia.android.R
import org.lanbenia.android.data.model.KeyboardPressEntity
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.beGone
import org.lanbenia.android.extension.beVisible
import org.lanbenia.android.extension.dpInt
import org.lanbenia.android.helper.CLICK_AC
import org.lanbenia.android.helper.CLICK_CALCULATION
import org.lanbenia.android.helper.CLICK_CALCULATION_EQUAL
import org.lanbenia.android.helper.CLICK_CALCULATOR_DEGREE
import org.lanbenia.android.helper.CLICK_CALCULATOR_EXPONENTIAL
import org.lanbenia.android.helper.CLICK_CALCULATOR_FN
import org.lanbenia.android.helper.CLICK_CALCULATOR_LOG_E
import org.lanbenia.android.helper.CLICK_CALCULATOR_MEMORY
import org.lanbenia.android.helper.CLICK_DELETE
import org.lanbenia.android.helper.CLICK_NUMBER
import org.lanbenia.android.helper.CLICK_SWITCH_KEYBOARD
import org.lanbenia.android.helper.KeyboardType
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.view.CalButton
import org.lanbenia.android.view.CalImageButton
import org.lanbenia.android.view.CalTextViewChange
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class NumberTransitionFragment : BaseFragment() {

    /**
     * Snapshot of constraint_number as inflated from layout_number_start, taken before any switch;
     * applying it returns the keyboard to the basic layout.
     */
    private lateinit var startingConstraintSet: ConstraintSet
    /**
     * Read from the layout_number_end resource without inflating it; its constraints are matched
     * to the live children by view id when applied.
     */
    private lateinit var finishingConstraintSet: ConstraintSet
    /**
     * One transition object is reused for every switch between the two layouts.
     */
    private lateinit var transition: Transition

    /**
     * Resolved on the first getViewModel() call; getSharedViewModel takes the instance from the
     * activity's scope, so key presses reach whatever else observes that view model.
     */
    private val viewModelDelegate = lazy {
        getSharedViewModel<CalculatorViewModel>()
    }

    /**
     * Starts true because the inflated layout is the basic one; the switch listener flips it
     * before choosing a constraint set, and the expand observer reads it to pick guideline5 or
     * guideline6.
     */
    private var isBasic: Boolean = true
    /**
     * False shows the sin/cos row and true shows asin/acos; the expand observer reads it so that
     * restoring the keyboard brings back the row last chosen.
     */
    private var switchSinCos: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A true value collapses the keyboard. For example, in basic mode guideline5 moves to 1f
        // (the full height of the parent) and the basic and grid groups are hidden. A false value
        // restores the guideline and the groups.
        getViewModel().mIsExpandState.observe(viewLifecycleOwner, Observer {
            if (isBasic) {
                // The params object is changed in place and then assigned back at the end of the
                // branch, because setting layoutParams is what makes the layout update.
                val params = view!!.findViewById<Guideline>(R.id.guideline5).layoutParams as ConstraintLayout.LayoutParams
                if (it) {
                    params.guidePercent = 1f

                    view!!.findViewById<Group>(R.id.group_basic).beGone()
                    view!!.findViewById<Group>(R.id.group_grid).beGone()
                } else {
                    params.guidePercent = 0.16f

                    view!!.findViewById<Group>(R.id.group_basic).beVisible()
                    // The grid group follows the keyboardGrid setting instead of being shown
                    // unconditionally, so a disabled grid stays hidden after the keyboard expands.
                    if (requireContext().baseConfig.keyboardGrid) {
                        view!!.findViewById<Group>(R.id.group_grid).beVisible()
                    } else {
                        view!!.findViewById<Group>(R.id.group_grid).beGone()
                    }
                }

                view!!.findViewById<Guideline>(R.id.guideline5).layoutParams = params
            } else {
                // Advanced mode uses guideline6 and hides all five groups when it collapses.
                val params = view!!.findViewById<Guideline>(R.id.guideline6).layoutParams as ConstraintLayout.LayoutParams
                if (it) {
                    params.guidePercent = 1f

                    view!!.findViewById<Group>(R.id.group_advanced).beGone()
                    view!!.findViewById<Group>(R.id.group_basic).beGone()
                    view!!.findViewById<Group>(R.id.group_grid).beGone()
                    view!!.findViewById<Group>(R.id.group_sin_cos).beGone()
                    view!!.findViewById<Group>(R.id.group_asin_acos).beGone()
                } else {
                    params.guidePercent = 0.14f

                    view!!.findViewById<Group>(R.id.group_advanced).beVisible()
                    view!!.findViewById<Group>(R.id.group_basic).beVisible()

                    // Shows only the trig row that the 2nd/1st toggle last selected, so expanding
                    // does not show both rows at once.
                    if (switchSinCos) {
                        view!!.findViewById<Group>(R.id.group_sin_cos).beGone()
                        view!!.findViewById<Group>(R.id.group_asin_acos).beVisible()
                    } else {
                        view!!.findViewById<Group>(R.id.group_sin_cos).beVisible()
                        view!!.findViewById<Group>(R.id.group_asin_acos).beGone()
                    }

                    if (requireContext().baseConfig.keyboardGrid) {
                        view!!.findViewById<Group>(R.id.group_grid).beVisible()
                    } else {
                        view!!.findViewById<Group>(R.id.group_grid).beGone()
                    }
                }

                view!!.findViewById<Guideline>(R.id.guideline6).layoutParams = params
            }
        })
    }

    /**
     * Copies the keyboardGrid setting onto group_grid. ConstraintSet.applyTo also sets visibility
     * from the set, so the switch listener calls this again after every apply.
     */
    private fun setupKeyboardGrid() {
        if (requireContext().baseConfig.keyboardGrid) {
            view!!.findViewById<Group>(R.id.group_grid).beVisible()
        } else {
            view!!.findViewById<Group>(R.id.group_grid).beGone()
        }
    }

    /**
     * Must run while constraint_number still has the start layout; if it ran after a switch, the
     * "starting" snapshot would hold the advanced layout.
     */
    private fun createAnimation() {
        startingConstraintSet = ConstraintSet()
        startingConstraintSet.clone(view!!.findViewById<ConstraintLayout>(R.id.constraint_number))

        finishingConstraintSet = ConstraintSet()
        finishingConstraintSet.clone(requireContext(), R.layout.layout_number_end)

        transition = ChangeBounds()
        // OvershootInterpolator makes the keys move past their new bounds and settle back, with
        // the whole move lasting 300 ms.
        transition.interpolator = OvershootInterpolator()
        transition.duration = 300
    }

    /**
     * Only the start layout is inflated; layout_number_end is used purely as a source of
     * constraints.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_number_start, container, false)
    }

    /**
     * Stays null until setupPopupCalculator runs; the btn_fn listener and this popup's own buttons
     * dereference it with !!.
     */
    private var popUpMore: PopupWindow? = null
    private fun setupPopupCalculator() {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, since the PopupWindow built below provides the container.
        val view = inflater.inflate(R.layout.popup_layout_calculator, null)

        val btnFactorial = view.findViewById<Button>(R.id.btn_factorial)
        val btnEx3: Button = view.findViewById(R.id.btn_exponential_3)
        val btnAbs: Button = view.findViewById(R.id.btn_absolute_value)
        val btnSqrt3: Button = view.findViewById(R.id.btn_square_root_3)

        // Each popup button sends its token and then dismisses the popup. Reading popUpMore inside
        // the lambda works because the window is assigned at the end of this method, before any
        // click can happen.
        btnFactorial.setOnClickListener {
            clickData(KeyboardType.FACTORIAL, "!")
            popUpMore!!.dismiss()
        }

        btnEx3.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "^(3)")
            popUpMore!!.dismiss()
        }

        btnAbs.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "abs(")
            popUpMore!!.dismiss()
        }

        btnSqrt3.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "cbrt(")
            popUpMore!!.dismiss()
        }

        // 300×80 dp converted to pixels; the last constructor argument makes the window focusable.
        val width = requireContext().dpInt(300)
        val height = requireContext().dpInt(80)
        popUpMore = PopupWindow(view, width, height, true)
    }

    private var popUpMemory: PopupWindow? = null
    private fun setupPopupMemory() {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.popup_layout_memory, null)

        val btnResult = view.findViewById<Button>(R.id.btn_memory_result)
        btnResult.setOnClickListener {
            // Memory actions carry an empty value, so the key type alone identifies the action.
            clickData(KeyboardType.MEMORY_RESULT, "")
            popUpMemory!!.dismiss()
        }

        val btnClean: Button = view.findViewById(R.id.btn_memory_clean)
        btnClean.setOnClickListener {
            clickData(KeyboardType.MEMORY_CLEAN, "")
            popUpMemory!!.dismiss()
        }

        val btnPlus: Button = view.findViewById(R.id.btn_memory_plus)
        btnPlus.setOnClickListener {
            clickData(KeyboardType.MEMORY_PLUS, "")
            popUpMemory!!.dismiss()
        }

        val btnSub: Button = view.findViewById(R.id.btn_memory_sub)
        btnSub.setOnClickListener {
            clickData(KeyboardType.MEMORY_SUB, "")
            popUpMemory!!.dismiss()
        }

        val width = requireContext().dpInt(300)
        val height = requireContext().dpInt(80)
        popUpMemory = PopupWindow(view, width, height, true)
    }

    /**
     * Order matters here: createAnimation must come before any tap on btn_switch, and both popup
     * setups must come before btn_m or btn_fn can be used.
     */
    override fun initView() {
        setupKeyboardGrid()
        // isDegrees outlives this view, so the label starts from the mode in force.
        view!!.findViewById<CalTextViewChange>(R.id.tv_switch_degree).text = if (CalculatorFragment.isDegrees) "DEG" else "RAD"
        createAnimation()
        setupPopupCalculator()
        setupPopupMemory()

        // Toggles between basic and advanced by flipping isBasic, turning the arrow icon, and
        // animating to the matching constraint set.
        view?.findViewById<CalImageButton>(R.id.btn_switch)!!.setOnClickListener {
            isBasic = !isBasic

            // Flips between 0 and 180 degrees based on the current rotation. For example, a first
            // tap from 0 turns the icon to 180, and the next tap turns it back to 0.
            val rotation = if (view!!.findViewById<CalImageButton>(R.id.btn_switch).rotation == 180f) {
                0f
            } else {
                180f
            }

            // The ViewPropertyAnimator starts by itself on the next frame, so no start() call is
            // needed.
            view!!.findViewById<CalImageButton>(R.id.btn_switch).animate()
                    .rotation(rotation)
                    .setInterpolator(AccelerateDecelerateInterpolator())

            // This must come before applyTo so the framework records the current bounds, then
            // animates to the bounds the new constraints produce.
            TransitionManager.beginDelayedTransition(view!!.findViewById<ConstraintLayout>(R.id.constraint_number), transition)

            val constraintSet = if (isBasic) {
                startingConstraintSet
            } else {
                finishingConstraintSet
            }

            constraintSet.applyTo(view!!.findViewById<ConstraintLayout>(R.id.constraint_number))
            setupKeyboardGrid()
            firebaseAnalytics.logEvent(CLICK_SWITCH_KEYBOARD, null)
        }


        // Each digit key sends a NUMBER entity whose value is that digit's text.
        view?.findViewById<CalButton>(R.id.btn_0)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "0")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        view?.findViewById<CalButton>(R.id.btn_1)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "1")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        view?.findViewById<CalButton>(R.id.btn_2)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "2")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        view?.findViewById<CalButton>(R.id.btn_3)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "3")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        view?.findViewById<CalButton>(R.id.btn_4)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "4")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        view?.findViewById<CalButton>(R.id.btn_5)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "5")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        view?.findViewById<CalButton>(R.id.btn_6)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "6")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        view?.findViewById<CalButton>(R.id.btn_7)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "7")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        view?.findViewById<CalButton>(R.id.btn_8)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "8")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        view?.findViewById<CalButton>(R.id.btn_9)!!.setOnClickListener {
            clickData(KeyboardType.NUMBER, "9")
            firebaseAnalytics.logEvent(CLICK_NUMBER, null)
        }
        // The decimal point uses the PHAY type but logs the same analytics event as the operators.
        view?.findViewById<CalButton>(R.id.btn_dot)!!.setOnClickListener {
            clickData(KeyboardType.PHAY, ".")
            firebaseAnalytics.logEvent(CLICK_CALCULATION, null)
        }


        view?.findViewById<CalButton>(R.id.btn_multiply)!!.setOnClickListener {
            // Multiply and divide send their display symbols "x" and "÷" as the inserted text.
            clickData(KeyboardType.CALCULATION, "x")
            firebaseAnalytics.logEvent(CLICK_CALCULATION, null)
        }
        view?.findViewById<CalButton>(R.id.btn_plus)!!.setOnClickListener {
            clickData(KeyboardType.CALCULATION, "+")
            firebaseAnalytics.logEvent(CLICK_CALCULATION, null)
        }
        view?.findViewById<CalButton>(R.id.btn_devide)!!.setOnClickListener {
            clickData(KeyboardType.CALCULATION, "÷")
            firebaseAnalytics.logEvent(CLICK_CALCULATION, null)
        }
        view?.findViewById<CalButton>(R.id.btn_minus)!!.setOnClickListener {
            clickData(KeyboardType.CALCULATION, "-")
            firebaseAnalytics.logEvent(CLICK_CALCULATION, null)
        }
        view?.findViewById<CalButton>(R.id.btn_percent)!!.setOnClickListener {
            clickData(KeyboardType.PERCENT, "%")
            firebaseAnalytics.logEvent(CLICK_CALCULATION, null)
        }
        // The bracket key carries no text; only its PARENTHESES type reaches the view model.
        view?.findViewById<CalButton>(R.id.btn_bracket)!!.setOnClickListener {
            clickData(KeyboardType.PARENTHESES, "")
            firebaseAnalytics.logEvent(CLICK_CALCULATION, null)
        }

        view?.findViewById<CalButton>(R.id.btn_ac)!!.setOnClickListener {
            clickData(KeyboardType.CLEAR, "")
            firebaseAnalytics.logEvent(CLICK_AC, null)
        }
        view?.findViewById<CalImageButton>(R.id.btn_delete)!!.setOnClickListener {
            clickData(KeyboardType.REMOVE, "")
            firebaseAnalytics.logEvent(CLICK_DELETE, null)
        }
        view?.findViewById<CalButton>(R.id.btn_log)!!.setOnClickListener {
            // log sends "log10(" while ln sends "log(", so the natural log is written as "log" in
            // the expression. Both keys log the same analytics event.
            clickData(KeyboardType.SPECIAL, "log10(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_LOG_E, null)
        }
        view?.findViewById<CalButton>(R.id.btn_ln)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "log(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_LOG_E, null)
        }

        // Opens the memory popup directly below the m key with no offset.
        view?.findViewById<CalButton>(R.id.btn_m)!!.setOnClickListener {
            popUpMemory!!.showAsDropDown(it, 0, 0)
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_MEMORY, null)
        }
        // The label is set to the mode being switched to before the flag flips. For example, when
        // isDegrees is true, the label becomes "RAD" and then isDegrees becomes false. RAD_DEG is
        // sent after the flip, so any reader of isDegrees sees the new mode. No analytics event is
        // logged for this key.
        view?.findViewById<CalButton>(R.id.btn_degree)!!.setOnClickListener {
            if (CalculatorFragment.isDegrees) {
                view!!.findViewById<CalTextViewChange>(R.id.tv_switch_degree).text = "RAD"
            } else {
                view!!.findViewById<CalTextViewChange>(R.id.tv_switch_degree).text = "DEG"
            }

            CalculatorFragment.isDegrees = !CalculatorFragment.isDegrees
            clickData(KeyboardType.RAD_DEG, "")
        }
        view?.findViewById<CalButton>(R.id.btn_exponential_y)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "^(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_EXPONENTIAL, null)
        }
        // Inserts "1/" as a plain prefix, with no opening parenthesis.
        view?.findViewById<CalButton>(R.id.btn_1_per_x)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "1/")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_EXPONENTIAL, null)
        }
        view?.findViewById<CalButton>(R.id.btn_square_root)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "sqrt(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_EXPONENTIAL, null)
        }
        view?.findViewById<CalButton>(R.id.btn_exponential_2)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "^(2)")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_EXPONENTIAL, null)
        }
        // This key sends nothing to the view model; it only swaps which trig row is visible and
        // updates the toggle label, showing "1st" while the inverse row is visible.
        view?.findViewById<CalButton>(R.id.btn_switch_degree)!!.setOnClickListener {
            switchSinCos = !switchSinCos
            if (switchSinCos) {
                view!!.findViewById<CalTextViewChange>(R.id.tv_sin_asin).text = "1st"

                view!!.findViewById<Group>(R.id.group_sin_cos).beGone()
                view!!.findViewById<Group>(R.id.group_asin_acos).beVisible()
            } else {
                view!!.findViewById<CalTextViewChange>(R.id.tv_sin_asin).text = "2nd"

                view!!.findViewById<Group>(R.id.group_sin_cos).beVisible()
                view!!.findViewById<Group>(R.id.group_asin_acos).beGone()
            }
        }
        view?.findViewById<CalButton>(R.id.btn_sin)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "sin(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_DEGREE, null)
        }
        view?.findViewById<CalButton>(R.id.btn_asin)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "asin(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_DEGREE, null)
        }
        view?.findViewById<CalButton>(R.id.btn_cos)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "cos(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_DEGREE, null)
        }
        view?.findViewById<CalButton>(R.id.btn_acos)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "acos(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_DEGREE, null)
        }
        view?.findViewById<CalButton>(R.id.btn_tan)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "tan(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_DEGREE, null)
        }
        view?.findViewById<CalButton>(R.id.btn_atan)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "atan(")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_DEGREE, null)
        }
        // Pi is inserted as the single character π.
        view?.findViewById<CalImageButton>(R.id.btn_pi)!!.setOnClickListener {
            clickData(KeyboardType.SPECIAL, "π")
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_EXPONENTIAL, null)
        }
        // Opens the extra-functions popup (factorial, cube, abs, cube root) below the fn key.
        view?.findViewById<CalButton>(R.id.btn_fn)!!.setOnClickListener {
            popUpMore!!.showAsDropDown(it, 0, 0)
            firebaseAnalytics.logEvent(CLICK_CALCULATOR_FN, null)
        }
        view?.findViewById<CalButton>(R.id.btn_equal)!!.setOnClickListener {
            clickData(KeyboardType.EQUAL, "")
            firebaseAnalytics.logEvent(CLICK_CALCULATION_EQUAL, null)
        }
    }

    /**
     * Left empty; every click is handled by a listener set in initView.
     */
    override fun onClick(v: View) {
    }

    override fun loadFbConfig() {
    }

    /**
     * The first call here creates the lazy view model lookup.
     */
    private fun getViewModel() = viewModelDelegate.value
    override fun loadAdmobConfig() {
    }

    /**
     * Every key and popup button goes through here: it wraps the type and text in a new entity and
     * hands it to the shared view model.
     */
    private fun clickData(type: KeyboardType, value: String) {
        val entity = KeyboardPressEntity(type, value)
        getViewModel().setKeyboardEntity(entity)
    }
}
