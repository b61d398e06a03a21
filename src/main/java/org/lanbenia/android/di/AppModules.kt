/*
 * Collects Koin modules into one list, holding only viewModelModule.
 */
package org.lanbenia.android.di

val appModules = listOf(
    viewModelModule
)
