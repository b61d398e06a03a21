/*
 * An empty ViewModel for the settings screen that holds no state.
 */
package org.lanbenia.android.ui.setting

import androidx.lifecycle.ViewModel

class SettingViewModel : ViewModel()
