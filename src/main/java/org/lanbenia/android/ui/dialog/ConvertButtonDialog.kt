/*
 * A bottom-sheet keypad that sends each key press to the ConvertDetailViewModel it shares with the
 * host activity. onCreateDialog inflates the keypad into the sheet, clears the sheet's background
 * and sets the keypad to 45% of the screen height. onCreateView then takes that same view out of
 * the sheet and returns it as the fragment's view, and onViewCreated wires the listeners onto it.
 * Every key except OK goes through clickData as a KeyboardPressEntity; OK dismisses the sheet and
 * advances a stored convert counter that can open a rating prompt.
 */
package org.lanbenia.android.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import org.lanbenia.android.R
import org.lanbenia.android.data.model.KeyboardPressEntity
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.KeyboardType
import org.lanbenia.android.ui.convert.ConvertDetailViewModel
import org.lanbenia.android.view.CalButton
import org.lanbenia.android.view.CalImageButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ConvertButtonDialog : BottomSheetDialogFragment() {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the screen that owns the same
     * view model receives the presses.
     */
    private val viewModel: ConvertDetailViewModel by sharedViewModel()
    /**
     * Assigned in onCreateDialog, which runs before onViewCreated, so it is set by the time the OK
     * handler passes it on.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog; `as` throws
        // otherwise.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view: View =
            View.inflate(context, R.layout.layout_number_convert, null)
        dialog.setContentView(view)
        val window = dialog.window
        // design_bottom_sheet is the Material container that wraps the content; the `as View` cast
        // throws if the window or that view is null.
        val bottomSheet = window?.findViewById(R.id.design_bottom_sheet) as View
        // Transparent so that only the keypad layout's own background is drawn.
        bottomSheet.setBackgroundResource(android.R.color.transparent)
        // The view is inflated with a null parent, so it has no layoutParams until setContentView
        // attaches it. This must stay after setContentView.
        val params = view.layoutParams
        // For example, a screen 2000 px high gives a keypad 900 px high.
        params.height = (resources.displayMetrics.heightPixels * 0.45).toInt()
        view.layoutParams = params

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Hands on the keypad that onCreateDialog sized, out of its sheet; the dialog puts it back.
        val sheet = requireDialog().findViewById<ViewGroup>(R.id.design_bottom_sheet)
        return sheet.getChildAt(0).also { sheet.removeView(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //init number
        requireView().findViewById<CalButton>(R.id.btn_0).setOnClickListener {
            clickData(KeyboardType.NUMBER, "0")
        }
        requireView().findViewById<CalButton>(R.id.btn_1).setOnClickListener {
            clickData(KeyboardType.NUMBER, "1")
        }
        requireView().findViewById<CalButton>(R.id.btn_2).setOnClickListener {
            clickData(KeyboardType.NUMBER, "2")
        }
        requireView().findViewById<CalButton>(R.id.btn_3).setOnClickListener {
            clickData(KeyboardType.NUMBER, "3")
        }
        requireView().findViewById<CalButton>(R.id.btn_4).setOnClickListener {
            clickData(KeyboardType.NUMBER, "4")
        }
        requireView().findViewById<CalButton>(R.id.btn_5).setOnClickListener {
            clickData(KeyboardType.NUMBER, "5")
        }
        requireView().findViewById<CalButton>(R.id.btn_6).setOnClickListener {
            clickData(KeyboardType.NUMBER, "6")
        }
        requireView().findViewById<CalButton>(R.id.btn_7).setOnClickListener {
            clickData(KeyboardType.NUMBER, "7")
        }
        requireView().findViewById<CalButton>(R.id.btn_8).setOnClickListener {
            clickData(KeyboardType.NUMBER, "8")
        }
        requireView().findViewById<CalButton>(R.id.btn_9).setOnClickListener {
            clickData(KeyboardType.NUMBER, "9")
        }
        requireView().findViewById<CalButton>(R.id.btn_dot).setOnClickListener {
            // The decimal key has its own type, PHAY, and sends ".".
            clickData(KeyboardType.PHAY, ".")
        }
        //init calculation
        requireView().findViewById<CalButton>(R.id.btn_multiply).setOnClickListener {
            // Multiply sends "x" and divide sends "÷", not "*" and "/". These exact strings are
            // what the view model receives.
            clickData(KeyboardType.CALCULATION, "x")
        }
        requireView().findViewById<CalButton>(R.id.btn_plus).setOnClickListener {
            clickData(KeyboardType.CALCULATION, "+")
        }
        requireView().findViewById<CalButton>(R.id.btn_devide).setOnClickListener {
            clickData(KeyboardType.CALCULATION, "÷")
        }
        requireView().findViewById<CalButton>(R.id.btn_minus).setOnClickListener {
            clickData(KeyboardType.CALCULATION, "-")
        }
        //init other
        requireView().findViewById<CalButton>(R.id.btn_percent).setOnClickListener {
            clickData(KeyboardType.PERCENT, "%")
        }
        requireView().findViewById<CalButton>(R.id.btn_bracket).setOnClickListener {
            // The bracket, delete and AC keys send an empty value, so the type alone identifies
            // the key.
            clickData(KeyboardType.PARENTHESES, "")
        }
        requireView().findViewById<CalButton>(R.id.btn_ok).setOnClickListener {
            // The `!!` holds here because the dialog exists while its keypad is on screen.
            dialog!!.dismiss()
            // The check runs before the increment, so the prompt opens on the OK press that finds
            // convertCount at exactly 3. This happens only while ratingCount is below 2. In this
            // code the count only rises after that, so the prompt does not open again here.
            if (requireContext().baseConfig.ratingCount < 2) {
                if (requireContext().baseConfig.convertCount == 3) {
                    RatingExitDialog(requireActivity(), firebaseAnalytics) { }
                }
            }
            // Counted on every OK press, whether or not the prompt opened.
            requireContext().baseConfig.convertCount += 1
        }
        requireView().findViewById<CalImageButton>(R.id.btn_delete).setOnClickListener {
            clickData(KeyboardType.REMOVE, "")
        }
        requireView().findViewById<CalButton>(R.id.btn_ac).setOnClickListener {
            clickData(KeyboardType.CLEAR, "")
        }
    }

    /**
     * This is the only way key presses leave the dialog: the type and value are wrapped into one
     * entity for the view model.
     */
    private fun clickData(type: KeyboardType, value: String) {
        viewModel.setKeyboardEntity(KeyboardPressEntity(type, value))
    }
}
