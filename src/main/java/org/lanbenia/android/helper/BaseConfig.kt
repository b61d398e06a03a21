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

/**
 * Each setter uses apply(), so getters see the new value at once while the disk write happens
 * asynchronously.
 */
open class BaseConfig(val context: Context) {
    protected val prefs: SharedPreferences = context.getSharedPrefs()

    companion object {
        // Every instance wraps the same preferences, so instances share state.
        fun newInstance(context: Context) = BaseConfig(context)

    }

    var isDarkTheme: Boolean
        get() = prefs.getBoolean("key_current_theme", false)
        set(value) = prefs.edit().putBoolean("key_current_theme", value).apply()

    /**
     * Enum choices are stored by toString() name. Readers must parse with the same names, and an
     * unset key returns the default's name.
     */
    var fontTextApp: String?
        get() = prefs.getString("key_style_text", FontType.Medium.toString())
        set(value) = prefs.edit().putString("key_style_text", value).apply()

    var sizeTextApp: String?
        get() = prefs.getString("key_size_text", SizeType.Normal.toString())
        set(value) = prefs.edit().putString("key_size_text", value).apply()

    var equalCount: Int
        get() = prefs.getInt("equal_count", 0)
        set(value) = prefs.edit().putInt("equal_count", value).apply()

    var convertCount: Int
        get() = prefs.getInt("convert_count", 0)
        set(value) = prefs.edit().putInt("convert_count", value).apply()

    var roundUp: String?
        get() = prefs.getString("round_up", RoundUpType.SixDigit.toString())
        set(value) = prefs.edit().putString("round_up", value).apply()

    var timeConvertConfig: Int
        get() = prefs.getInt("time_convert_config", 0)
        set(value) = prefs.edit().putInt("time_convert_config", value).apply()

    /**
     * The rate configs default to 100 and the time configs to 0 until a value is written.
     */
    var showRateConvertConfig: Int
        get() = prefs.getInt("show_rate_convert_config", 100)
        set(value) = prefs.edit().putInt("show_rate_convert_config", value).apply()

    var timeEqualConfig: Int
        get() = prefs.getInt("time_equal_config", 0)
        set(value) = prefs.edit().putInt("time_equal_config", value).apply()

    var showRateEqualConfig: Int
        get() = prefs.getInt("show_rate_equal_config", 100)
        set(value) = prefs.edit().putInt("show_rate_equal_config", value).apply()

    var notificationState: Boolean
        get() = prefs.getBoolean("notification_state", false)
        set(value) = prefs.edit().putBoolean("notification_state", value).apply()

    var listNotification: List<ConvertNotification>
        get() {
            val json = prefs.getString("list_notification", "")
            // Missing or blank stored text gives an empty list instead of being parsed.
            if (!json.isNullOrBlank()) {
                val itemType: Type = object : TypeToken<List<ConvertNotification>>() {}.type
                // Malformed stored JSON makes Gson throw here.
                return Gson().fromJson(json, itemType)
            }
            return emptyList()
        }
        set(value) {
            // The whole list is rewritten on every set. To add one item, read the list, copy it,
            // and assign the new list.
            val json = Gson().toJson(value)
            prefs.edit().putString("list_notification", json).apply()
        }

    var ratingCount: Int
        get() = prefs.getInt("rating_dialog_count", 0)
        set(value) = prefs.edit().putInt("rating_dialog_count", value).apply()

    var animationState: Boolean
        get() = prefs.getBoolean("animation_state", true)
        set(value) = prefs.edit().putBoolean("animation_state", value).apply()

    var keyBanner: String?
        get() = prefs.getString("key_banner", "YOUR_BANNER_AD_UNIT_ID")
        set(value) = prefs.edit().putString("key_banner", value).apply()

    /**
     * The stored key name differs from the property name. Existing installs keep values under the
     * key string, so changing it loses them.
     */
    var keyGoHome: String?
        get() = prefs.getString("key_full_splash", "YOUR_INTERSTITIAL_AD_UNIT_ID")
        set(value) = prefs.edit().putString("key_full_splash", value).apply()

    var keyFullBack: String?
        get() = prefs.getString("key_full_back", "YOUR_INTERSTITIAL_AD_UNIT_ID")
        set(value) = prefs.edit().putString("key_full_back", value).apply()

    var keyConvert: String?
        get() = prefs.getString("key_convert", "YOUR_INTERSTITIAL_AD_UNIT_ID")
        set(value) = prefs.edit().putString("key_convert", value).apply()

    var keyEqual: String?
        get() = prefs.getString("key_equal", "YOUR_INTERSTITIAL_AD_UNIT_ID")
        set(value) = prefs.edit().putString("key_equal", value).apply()

    var adsType: String?
        get() = prefs.getString("key_ads_type", "unity")
        set(value) = prefs.edit().putString("key_ads_type", value).apply()

    /**
     * Keys are spelled exactly as stored, including "time_lauch_app" and "thousand_sepatator".
     * Correcting the spelling orphans saved values.
     */
    var timeLaunchApp: Int
        get() = prefs.getInt("time_lauch_app", 0)
        set(value) = prefs.edit().putInt("time_lauch_app", value).apply()

    var convertClick: Int
        get() = prefs.getInt("convert_click", 0)
        set(value) = prefs.edit().putInt("convert_click", value).apply()

    var checkAdmobState: Boolean
        get() = prefs.getBoolean("admob_state", false)
        set(value) = prefs.edit().putBoolean("admob_state", value).apply()

    var thousandSeparator: Boolean
        get() = prefs.getBoolean("thousand_sepatator", true)
        set(value) = prefs.edit().putBoolean("thousand_sepatator", value).apply()

    var highlightResult: Boolean
        get() = prefs.getBoolean("highlight_result", true)
        set(value) = prefs.edit().putBoolean("highlight_result", value).apply()

    var keyboardGrid: Boolean
        get() = prefs.getBoolean("keyboard_grid", true)
        set(value) = prefs.edit().putBoolean("keyboard_grid", value).apply()

    var isAdsOpenApp: Boolean
        get() = prefs.getBoolean("key_is_ads_open", false)
        set(value) = prefs.edit().putBoolean("key_is_ads_open", value).apply()

    var unity: String
        get() = prefs.getString("unity", "YOUR_UNITY_APP_ID")!!
        set(value) = prefs.edit().putString("unity", value).apply()

    var ratesUrl: String
        get() = prefs.getString("rates_url", "https://www.ecb.europa.eu/stats/eurofxref/eurofxref-daily.xml")!!
        set(value) = prefs.edit().putString("rates_url", value).apply()
}
