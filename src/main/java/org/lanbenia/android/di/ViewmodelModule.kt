/*
 * Koin module registering six view models, each built by a no-argument constructor, so Koin
 * injects no dependencies into them.
 */
package org.lanbenia.android.di

import org.lanbenia.android.ui.calculator.CalculatorViewModel
import org.lanbenia.android.ui.convert.ConvertDetailViewModel
import org.lanbenia.android.ui.convert.age.AgeViewModel
import org.lanbenia.android.ui.history.HistoryViewModel
import org.lanbenia.android.ui.home.HomeViewModel
import org.lanbenia.android.ui.setting.SettingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each viewModel entry is scoped to its Android ViewModel owner's lifecycle, not a single app-wide
 * instance.
 */
val viewModelModule = module {
    viewModel { CalculatorViewModel() }
    viewModel { ConvertDetailViewModel() }
    viewModel { SettingViewModel() }
    viewModel { HistoryViewModel() }
    viewModel { AgeViewModel() }
    viewModel { HomeViewModel() }
}
