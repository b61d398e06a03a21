/*
 * Declares the load, failure and close notifications for four interstitial ad slots: go-home,
 * exit, convert and equal.
 */
package org.lanbenia.android.helper

interface AdManagerCallback {

    fun adsGoHomeLoaded()

    fun adsGoHomeFailed()

    fun adsGoHomeClose()

    fun adsExitLoaded()

    fun adsExitFailed()

    fun adsExitClose()

    fun adsConvertLoaded()

    fun adsConvertFailed()

    fun adsConvertClose()

    fun adsEqualLoaded()

    fun adsEqualFailed()

    fun adsEqualClose()
}
