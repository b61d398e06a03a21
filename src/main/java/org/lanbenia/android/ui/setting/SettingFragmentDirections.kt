/*
 * Gives factory methods for the four navigation actions that leave the settings screen, and none
 * of them takes arguments. Each one wraps its action id in ActionOnlyNavDirections.
 * SettingFragment navigates with the same ids directly, so both must name the same actions.
 */
package org.lanbenia.android.ui.setting

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.lanbenia.android.R

class SettingFragmentDirections private constructor() {
  companion object {
    fun actionSettingFragmentToFontFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_fontFragment)

    fun actionSettingFragmentToSizeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_sizeFragment)

    fun actionSettingFragmentToNotificationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_notificationFragment)

    fun actionSettingFragmentToRoundUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_roundUpFragment)
  }
}
