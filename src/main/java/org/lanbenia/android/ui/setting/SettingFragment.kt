/*
 * Shows the settings screen. Four rows each lead to a sub-screen, and five switches are read from
 * and written to baseConfig. initView fills the toolbar, wires the row clicks to onClick, and sets
 * each switch from its stored value before attaching the checked-change listener. onClick and
 * onCheckedChanged both dispatch on the view id and log an analytics event before they navigate or
 * save. Turning the theme switch saves the choice and then starts MainActivity again.
 */
package org.lanbenia.android.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.beGone
import org.lanbenia.android.helper.SETTING_ANIMATION_RESULT
import org.lanbenia.android.helper.SETTING_FONT
import org.lanbenia.android.helper.SETTING_HIGHLIGHT_RESULT
import org.lanbenia.android.helper.SETTING_KEYBOARD_GRID
import org.lanbenia.android.helper.SETTING_NOTIFICATION_BAR
import org.lanbenia.android.helper.SETTING_NUMBER_SIZE
import org.lanbenia.android.helper.SETTING_ROUND_UP
import org.lanbenia.android.helper.SETTING_SWITCH_THEME_DARK
import org.lanbenia.android.helper.SETTING_SWITCH_THEME_LIGHT
import org.lanbenia.android.helper.SETTING_THOUSAND_SEPARATOR
import org.lanbenia.android.ui.MainActivity
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.view.CalTextViewMedium

/**
 * The fragment is itself the listener for both row clicks and switch changes, so one callback
 * serves each kind of event.
 */
class SettingFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun initView() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.findViewById<CalTextViewMedium>(R.id.tv_toolbar_name).text =
            getString(R.string.setting)
        // The shared toolbar layout has a notification switch and an apply label that this screen
        // hides.
        toolbar.findViewById<SwitchCompat>(R.id.swc_notification).beGone()
        toolbar.findViewById<TextView>(R.id.tv_apply).beGone()

        requireView().findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.img_back)
            .setOnClickListener(this)
        requireView().findViewById<CalTextViewMedium>(R.id.tv_set_font).setOnClickListener(this)
        requireView().findViewById<CalTextViewMedium>(R.id.tv_round_up).setOnClickListener(this)
        requireView().findViewById<CalTextViewMedium>(R.id.tv_notification_bar)
            .setOnClickListener(this)
        requireView().findViewById<CalTextViewMedium>(R.id.tv_number_size).setOnClickListener(this)

        // change check on/off btn
        requireView().findViewById<SwitchCompat>(R.id.swc_thousand_separator).isChecked =
            requireContext().baseConfig.thousandSeparator
        // The switches are set here, before any listener is attached, so loading the stored values
        // neither logs events nor writes them back or restarts the activity.
        requireView().findViewById<SwitchCompat>(R.id.swc_animation_result).isChecked =
            requireContext().baseConfig.animationState
        requireView().findViewById<SwitchCompat>(R.id.swc_highlight_result).isChecked =
            requireContext().baseConfig.highlightResult
        requireView().findViewById<SwitchCompat>(R.id.swc_keyboard_grid).isChecked =
            requireContext().baseConfig.keyboardGrid
        requireView().findViewById<SwitchCompat>(R.id.swc_switch_theme).isChecked =
            requireContext().baseConfig.isDarkTheme


        requireView().findViewById<SwitchCompat>(R.id.swc_thousand_separator)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<SwitchCompat>(R.id.swc_animation_result)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<SwitchCompat>(R.id.swc_highlight_result)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<SwitchCompat>(R.id.swc_keyboard_grid)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<SwitchCompat>(R.id.swc_switch_theme)
            .setOnCheckedChangeListener(this)
    }

    /**
     * Handles the back icon and the four setting rows. Each row logs its event before navigating,
     * and clicks from any other view do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.img_back -> {
                // Back is routed through the activity, so the tap acts like the system back
                // button.
                requireActivity().onBackPressed()
            }

            R.id.tv_set_font -> {
                firebaseAnalytics.logEvent(SETTING_FONT, null)
                requireView().findNavController()
                    .navigate(R.id.action_settingFragment_to_fontFragment)
            }

            R.id.tv_number_size -> {
                firebaseAnalytics.logEvent(SETTING_NUMBER_SIZE, null)
                requireView().findNavController()
                    .navigate(R.id.action_settingFragment_to_sizeFragment)
            }

            R.id.tv_notification_bar -> {
                firebaseAnalytics.logEvent(SETTING_NOTIFICATION_BAR, null)
                requireView().findNavController()
                    .navigate(R.id.action_settingFragment_to_notificationFragment)
            }

            R.id.tv_round_up -> {
                firebaseAnalytics.logEvent(SETTING_ROUND_UP, null)
                requireView().findNavController()
                    .navigate(R.id.action_settingFragment_to_roundUpFragment)
            }
        }
    }

    /**
     * Every switch saves its new state to baseConfig as soon as it is flipped, with no apply step.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView!!.id) {
            R.id.swc_thousand_separator -> {
                firebaseAnalytics.logEvent(SETTING_THOUSAND_SEPARATOR, null)
                requireContext().baseConfig.thousandSeparator = isChecked
            }

            R.id.swc_animation_result -> {
                firebaseAnalytics.logEvent(SETTING_ANIMATION_RESULT, null)
                requireContext().baseConfig.animationState = isChecked
            }

            R.id.swc_highlight_result -> {
                firebaseAnalytics.logEvent(SETTING_HIGHLIGHT_RESULT, null)
                requireContext().baseConfig.highlightResult = isChecked
            }

            R.id.swc_keyboard_grid -> {
                firebaseAnalytics.logEvent(SETTING_KEYBOARD_GRID, null)
                requireContext().baseConfig.keyboardGrid = isChecked
            }

            // The event name follows the new state, so checked logs dark and unchecked logs light.
            R.id.swc_switch_theme -> {
                if (isChecked) {
                    firebaseAnalytics.logEvent(SETTING_SWITCH_THEME_DARK, null)
                } else {
                    firebaseAnalytics.logEvent(SETTING_SWITCH_THEME_LIGHT, null)
                }
                // The theme flag is saved before MainActivity is started, so the started activity
                // can read the new value.
                requireContext().baseConfig.isDarkTheme = isChecked
                startActivity(Intent(requireContext(), MainActivity::class.java).apply {
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // MainActivity in the task instead of stacking a second copy on top of them.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                })
            }
        }
    }

    /**
     * This screen does nothing in this hook.
     */
    override fun loadFbConfig() {
    }

    /**
     * This hook is also left empty on this screen.
     */
    override fun loadAdmobConfig() {
    }
}
