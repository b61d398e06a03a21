/*
 * Shows a BMI converter screen: it reads weight and height text, lets the user choose units from
 * two dialogs, asks the shared view model to compute BMI, and displays the result. initView fills
 * the toolbar and unit labels and wires the two unit buttons. Each unit pick stores its index and
 * calls calculatorViewModel. The observer set up in onActivityCreated then reacts to
 * mResultConverterBmi by moving a marker along a bar and setting the value and status texts.
 * Pressing back returns straight to homeViewPagerFragment.
 */
package org.lanbenia.android.ui.convert.bmi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.navigation.findNavController
import org.lanbenia.android.R
import org.lanbenia.android.extension.hiddenSoftKeyboard
import org.lanbenia.android.extension.setOnSingleClickListener
import org.lanbenia.android.helper.listCalHeight
import org.lanbenia.android.helper.listCalWeight
import org.lanbenia.android.ui.convert.base.BaseFragmentConvert
import org.lanbenia.android.ui.dialog.ConvertSecondDialog
import org.lanbenia.android.ui.dialog.ConverterFirstDialog
import org.lanbenia.android.view.CalEditText
import org.lanbenia.android.view.CalTextViewBold
import org.lanbenia.android.view.CalTextViewMedium

class BmiFragment : BaseFragmentConvert() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle. It pops back to homeViewPagerFragment
        // with inclusive set to false, so that destination stays on the stack.
        requireActivity().onBackPressedDispatcher
            .addCallback(this) {
                requireView().findNavController().popBackStack(R.id.homeViewPagerFragment, false)
            }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bmi, container, false)
    }

    override fun initView() {
        requireActivity().hiddenSoftKeyboard()
        val toolbar: Toolbar = this.requireView().findViewById(R.id.toolbar)
        // The title is the converter string and the BMI string joined by one space.
        this.initToolbarSimple(toolbar, getString(R.string.converter) + " " + getString(R.string.bmi))
        this.initAllText()
        this.initButton()
    }

    /**
     * Until the user picks a unit, the labels show entry 0 of each list: listCalWeight drives the
     * first side and listCalHeight the second.
     */
    private fun initButton() {
        this.requireView().findViewById<TextView>(R.id.tv_first_shortname).text =
            listCalWeight[0].fullName
        this.requireView().findViewById<TextView>(R.id.tv_second_shortname).text =
            listCalHeight[0].fullName
        this.requireView().findViewById<CalTextViewMedium>(R.id.tv_first_fullname).text =
            listCalWeight[0].title
        this.requireView().findViewById<TextView>(R.id.tv_second_fullname).text =
            listCalHeight[0].title
        this.requireView().findViewById<Button>(R.id.btn_first).setOnSingleClickListener {
            // The pick callback stores the chosen index before calling calculatorViewModel, so the
            // new computation already uses the new weight unit.
            ConverterFirstDialog(
                requireActivity(),
                listCalWeight
            ) { position ->
                this.firstPosition = position
                this.requireView().findViewById<CalTextViewMedium>(R.id.tv_first_fullname).text =
                    listCalWeight[position].title
                this.requireView().findViewById<TextView>(R.id.tv_first_shortname).text =
                    listCalWeight[position].fullName
                this.calculatorViewModel()
            }
        }
        this.requireView().findViewById<Button>(R.id.btn_second).setOnSingleClickListener {
            // Same flow as the weight button, but it writes secondPosition and uses listCalHeight.
            ConvertSecondDialog(
                requireActivity(),
                listCalHeight
            ) { position ->
                this.secondPosition = position
                this.requireView().findViewById<TextView>(R.id.tv_second_fullname).text =
                    listCalHeight[position].title
                this.requireView().findViewById<TextView>(R.id.tv_second_shortname).text =
                    listCalHeight[position].fullName
                this.calculatorViewModel()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed. The `!!` throws
        // if a null value is ever posted.
        this.viewModel.mResultConverterBmi.observe(this.viewLifecycleOwner) {
            this.setRunProcessBar(it)
            // Branch order settles the shared edges: 18.5 is underweight and 25.0 is normal,
            // because the earlier branch claims each bound. Example: 22.0 shows "22.00" and
            // normal. Values below 16 or above 40 show a text bound with the unknown status
            // instead of a number.
            if (it!! < 16.0) {
                this.requireView().findViewById<CalTextViewBold>(R.id.tv_bmi_value).text = "< 16"
                this.requireView().findViewById<CalTextViewMedium>(R.id.tv_bmi_status).text =
                    this.getString(R.string.unknown)
            } else if (it in 16.0..18.5) {
                this.requireView().findViewById<CalTextViewBold>(R.id.tv_bmi_value).text =
                    "%.2f".format(it)
                this.requireView().findViewById<CalTextViewMedium>(R.id.tv_bmi_status).text =
                    this.getString(R.string.underweight)
            } else if (it > 18.5 && it <= 25) {
                this.requireView().findViewById<CalTextViewBold>(R.id.tv_bmi_value).text =
                    "%.2f".format(it)
                this.requireView().findViewById<CalTextViewMedium>(R.id.tv_bmi_status).text =
                    this.getString(R.string.normal)
            } else if (it in 25.0..40.0) {
                this.requireView().findViewById<CalTextViewBold>(R.id.tv_bmi_value).text =
                    "%.2f".format(it)
                this.requireView().findViewById<CalTextViewMedium>(R.id.tv_bmi_status).text =
                    this.getString(R.string.overweight)
            } else {
                this.requireView().findViewById<CalTextViewBold>(R.id.tv_bmi_value).text = "> 40"
                this.requireView().findViewById<CalTextViewMedium>(R.id.tv_bmi_status).text =
                    this.getString(R.string.unknown)
            }
        }
    }

    // Underweight, normal and overweight each take a third of the bar
    private fun setRunProcessBar(process: Double) {
        val guideline: Guideline = this.requireView().findViewById(R.id.guideline_change_process)
        val params = guideline.layoutParams as ConstraintLayout.LayoutParams
        // Each band is scaled linearly into its third of the bar. For example, 21.75 gives ((21.75
        // - 18.5) / 6.5) * 0.3333 + 0.3333 = 0.5, 16 maps to 0.0 and 40 to about 1.0. Values
        // outside 16..40 are pinned at 0.05 or 0.98.
        if (process < 16.0) {
            params.guidePercent = 0.05f
        } else if (process in 16.0..18.5) {
            params.guidePercent = (((process - 16) / 2.5) * 0.3333).toFloat()
        } else if (process > 18.5 && process <= 25) {
            params.guidePercent = (((process - 18.5) / 6.5) * 0.3333 + 0.3333).toFloat()
        } else if (process in 25.0..40.0) {
            params.guidePercent = (((process - 25) / 15) * 0.3333 + 0.6667).toFloat()
        } else {
            params.guidePercent = 0.98f
        }
        // Assigning the params back is what makes the layout apply the new guidePercent.
        guideline.layoutParams = params
    }

    /**
     * The raw field strings go to the view model unparsed. Note that the height unit index
     * (secondPosition) is passed before the weight unit index (firstPosition).
     */
    override fun calculatorViewModel() {
        val value: String = this.requireView().findViewById<CalEditText>(R.id.ed_first_value).text.toString()
        val height: String = this.requireView().findViewById<CalEditText>(R.id.ed_second_value).text.toString()
        this.viewModel.converterBmi(
            value,
            height,
            this.secondPosition,
            this.firstPosition,
            this.isGroup,
            this.roundUp
        )
    }

}
