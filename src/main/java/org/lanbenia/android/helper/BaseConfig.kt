/*
 * Wraps the app's SharedPreferences in typed properties for theme, text style, counters, ad ids
 * and timing, the notification list and other settings. Each getter reads its key and falls back
 * to a fixed default when nothing is stored. Each setter writes through edit().apply(), which
 * updates the in-memory preferences at once and saves to disk in the background. The class is open
 * and exposes prefs as protected, so subclasses can add their own keys on the same preferences.
 */
package org.lanbenia.android.helper

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.lanbenia.android.data.model.ConvertNotification
import org.lanbenia.android.data.model.FontType
import org.lanbenia.android.data.model.RoundUpType
import org.lanbenia.android.data.model.SizeType
import org.lanbenia.android.extension.getSharedPrefs

open class BaseConfig(val context: Context) {
    /**
     * Fetched once per instance from the getSharedPrefs extension; every property reads and writes
     * through it.
     */
    protected val prefs: SharedPreferences = context.getSharedPrefs()

    companion object {
        // Returns a new instance on each call, the same as calling the constructor.
        fun newInstance(context: Context) = BaseConfig(context)

    }

    var isDarkTheme: Boolean
        get() = prefs.getBoolean(KEY_CURRENT_THEME, false)
        set(value) = prefs.edit().putBoolean(KEY_CURRENT_THEME, value).apply()

    /**
     * Stored as the enum constant's toString text, so readers compare against that text; with
     * nothing stored it reads as FontType.Medium's text.
     */
    var fontTextApp: String?
        get() = prefs.getString(KEY_STYLE_TEXT, FontType.Medium.toString())
        set(value) = prefs.edit().putString(KEY_STYLE_TEXT, value).apply()

    var sizeTextApp: String?
        get() = prefs.getString(KEY_SIZE_TEXT, SizeType.Normal.toString())
        set(value) = prefs.edit().putString(KEY_SIZE_TEXT, value).apply()

    /**
     * This counter starts at 0 when never written, and incrementing it means reading the value and
     * then assigning it back through this property.
     */
    var equalCount: Int
        get() = prefs.getInt(EQUAL_COUNT, 0)
        set(value) = prefs.edit().putInt(EQUAL_COUNT, value).apply()

    var convertCount: Int
        get() = prefs.getInt(CONVERT_COUNT, 0)
        set(value) = prefs.edit().putInt(CONVERT_COUNT, value).apply()

    var roundUp: String?
        get() = prefs.getString(ROUND_UP, RoundUpType.SixDigit.toString())
        set(value) = prefs.edit().putString(ROUND_UP, value).apply()

    var timeConvertConfig: Int
        get() = prefs.getInt(TIME_CONVERT_CONFIG, 0)
        set(value) = prefs.edit().putInt(TIME_CONVERT_CONFIG, value).apply()

    /**
     * Defaults to 100 when never written, unlike the time configs beside it, which default to 0.
     */
    var showRateConvertConfig: Int
        get() = prefs.getInt(SHOW_RATE_CONVERT_CONFIG, 100)
        set(value) = prefs.edit().putInt(SHOW_RATE_CONVERT_CONFIG, value).apply()

    var timeEqualConfig: Int
        get() = prefs.getInt(TIME_EQUAL_CONFIG, 0)
        set(value) = prefs.edit().putInt(TIME_EQUAL_CONFIG, value).apply()

    var showRateEqualConfig: Int
        get() = prefs.getInt(SHOW_RATE_EQUAL_CONFIG, 100)
        set(value) = prefs.edit().putInt(SHOW_RATE_EQUAL_CONFIG, value).apply()

    var notificationState: Boolean
        get() = prefs.getBoolean(NOTIFICATION_STATE, false)
        set(value) = prefs.edit().putBoolean(NOTIFICATION_STATE, value).apply()

    var listNotification: List<ConvertNotification>
        get() {
            // A missing key yields the empty-string default, and a blank string is treated the
            // same way, so both return an empty list.
            val json = prefs.getString(LIST_NOTIFICATION, "")
            if (!json.isNullOrBlank()) {
                // The TypeToken subclass keeps the generic element type at runtime, which Gson
                // needs in order to build ConvertNotification items.
                val itemType: Type = object : TypeToken<List<ConvertNotification>>() {}.type
                return Gson().fromJson(json, itemType)
            }
            return emptyList()
        }
        set(value) {
            // Replaces the whole stored list; to add one item, read the list, copy it with the
            // item added and assign the copy back.
            val json = Gson().toJson(value)
            prefs.edit().putString(LIST_NOTIFICATION, json).apply()
        }

    var ratingCount: Int
        get() = prefs.getInt(RATING_DIALOG_COUNT, 0)
        set(value) = prefs.edit().putInt(RATING_DIALOG_COUNT, value).apply()

    var animationState: Boolean
        get() = prefs.getBoolean(ANIMATION_STATE, true)
        set(value) = prefs.edit().putBoolean(ANIMATION_STATE, value).apply()

    var keyBanner: String?
        get() = prefs.getString(KEY_BANNER, "YOUR_BANNER_AD_UNIT_ID")
        set(value) = prefs.edit().putString(KEY_BANNER, value).apply()

    /**
     * This is the go-home interstitial id read by AdMobManager.createAdmobSplash, stored under
     * KEY_FULL_SPLASH.
     */
    var keyGoHome: String?
        get() = prefs.getString(KEY_FULL_SPLASH, "YOUR_INTERSTITIAL_AD_UNIT_ID")
        set(value) = prefs.edit().putString(KEY_FULL_SPLASH, value).apply()

    /**
     * keyFullBack is the id that AdMobManager.createAdmobExit loads.
     */
    var keyFullBack: String?
        get() = prefs.getString(KEY_FULL_BACK, "YOUR_INTERSTITIAL_AD_UNIT_ID")
        set(value) = prefs.edit().putString(KEY_FULL_BACK, value).apply()

    var keyConvert: String?
        get() = prefs.getString(KEY_CONVERT, "YOUR_INTERSTITIAL_AD_UNIT_ID")
        set(value) = prefs.edit().putString(KEY_CONVERT, value).apply()

    var keyEqual: String?
        get() = prefs.getString(KEY_EQUAL, "YOUR_INTERSTITIAL_AD_UNIT_ID")
        set(value) = prefs.edit().putString(KEY_EQUAL, value).apply()

    var adsType: String?
        get() = prefs.getString(KEY_ADS_TYPE, "unity")
        set(value) = prefs.edit().putString(KEY_ADS_TYPE, value).apply()

    var timeLaunchApp: Int
        get() = prefs.getInt(TIME_LAUNCH_APP, 0)
        set(value) = prefs.edit().putInt(TIME_LAUNCH_APP, value).apply()

    var convertClick: Int
        get() = prefs.getInt(CONVERT_CLICK, 0)
        set(value) = prefs.edit().putInt(CONVERT_CLICK, value).apply()

    var checkAdmobState: Boolean
        get() = prefs.getBoolean(ADMOB_STATE, false)
        set(value) = prefs.edit().putBoolean(ADMOB_STATE, value).apply()

    var thousandSeparator: Boolean
        get() = prefs.getBoolean(THOUSAND_SEPARATOR, true)
        set(value) = prefs.edit().putBoolean(THOUSAND_SEPARATOR, value).apply()

    var highlightResult: Boolean
        get() = prefs.getBoolean(HIGHLIGHT_RESULT, true)
        set(value) = prefs.edit().putBoolean(HIGHLIGHT_RESULT, value).apply()

    var keyboardGrid: Boolean
        get() = prefs.getBoolean(KEYBOARD_GRID, true)
        set(value) = prefs.edit().putBoolean(KEYBOARD_GRID, value).apply()

    var isAdsOpenApp: Boolean
        get() = prefs.getBoolean(KEY_IS_ADS_OPEN, false)
        set(value) = prefs.edit().putBoolean(KEY_IS_ADS_OPEN, value).apply()

    /**
     * The !! relies on the non-null default passed to getString.
     */
    var unity: String
        get() = prefs.getString(KEY_UNITY, "YOUR_UNITY_APP_ID")!!
        set(value) = prefs.edit().putString(KEY_UNITY, value).apply()

    /**
     * Uses a literal key string rather than a named constant like the other properties.
     */
    var ratesUrl: String
        get() = prefs.getString("rates_url", "https://www.ecb.europa.eu/stats/eurofxref/eurofxref-daily.xml")!!
        set(value) = prefs.edit().putString("rates_url", value).apply()
}
