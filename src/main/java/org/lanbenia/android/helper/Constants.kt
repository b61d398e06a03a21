/*
 * Shared top-level constants and helpers: string keys for settings, events and ads, function-name
 * token tables for the calculator, per-category unit lists for the converter, date patterns,
 * Android SDK level checks, and a helper that runs a block on an IO coroutine. The only state is
 * the set of unit lists, which are mutable ArrayLists built once when this file's class is
 * initialized and shared by every caller, so a change made through one reference is seen
 * everywhere.
 */
package org.lanbenia.android.helper

import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.lanbenia.android.data.model.ConverterEntity

const val PREFS_KEY = "Prefs"

/**
 * Each token ends with an opening parenthesis. Entries that contain a shorter entry come before
 * it: "asinh(" precedes "sinh(", and "asin(" precedes "sin(". So a scan in array order over
 * "asin(" meets the whole token before its "sin(" tail.
 */
val LIST_CAL = arrayOf("In(","ceiling(","cot(","coth(","log10(", "log(", "cbrt(", "sqrt(", "asinh(", "acosh(", "atanh(", "sinh(", "cosh(",  "tanh(", "asin(", "acos(","atan(","sin(", "cos(", "tan(")
/**
 * Unlike LIST_CAL, these have no parenthesis, so a substring test with "sin" is also true for
 * "asin(" and "sinh(".
 */
val LIST_SIN_COS = arrayOf("sin","cos","tan")
val LIST_ASIN_ACOS = arrayOf("asin","acos","atan")
/**
 * These are the six hyperbolic tokens, spelled exactly as in LIST_CAL, so an equality test against
 * a LIST_CAL entry can find them.
 */
val LIST_OTHER = arrayOf("asinh(", "acosh(", "atanh(", "sinh(", "cosh(",  "tanh(")

/**
 * Code that stores or compares by these keys depends on their exact text, including spellings such
 * as "thousand_sepatator" or "time_lauch_app". Editing a value stops it matching anything already
 * saved or reported under the old text.
 */
const val OPEN_APP= "open_app"
const val OPEN_PLAY_STORE = "open_play_store"
const val SHOW_RATE_EQUAL_CONFIG = "show_rate_equal_config"
const val SHOW_RATE_CONVERT_CONFIG="show_rate_convert_config"

const val RATING_DIALOG_COUNT = "rating_dialog_count"
const val RATING_DIALOG_RESULT_COUNT = "rating_dialog_result_count"

const val SHOW_DIALOG_REWARD_AD = "show_dialog_reward_ad"


const val APP_RUN_COUNT = "app_run_count"
const val FIRST_TIME_LAUNCH = "first_time_launch"
const val  LAST_VERSION = "last_version"


/**
 * A new scope is built on each call and its Job is not kept, so the caller cannot cancel or await
 * the work. The function returns at once, and the callback runs later on an IO pool thread, not
 * the main thread.
 */
fun ensureBackgroundThread(callback: () -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        callback()
    }
}

/**
 * Each check is true on the named API level and on every later one. For example, isOreoPlus is
 * true on level 26 and above.
 */
fun isMarshmallowPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
fun isNougatPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
fun isNougatMR1Plus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
fun isOreoPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
fun isPiePlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P



/**
 * Only the first entry of each unit list passes a third argument, true; every other entry uses the
 * constructor's default. The first-listed unit is the only one marked this way.
 */
val listCalArea  = arrayListOf(
    ConverterEntity("Acres","ac",true),
    ConverterEntity("Ares","a"),
    ConverterEntity("Hectare","ha"),
    ConverterEntity("Meter","m²"),
    ConverterEntity("Foot","ft"),
    ConverterEntity("Inch","in"),
    ConverterEntity("Centimeter","cm²")
    )

val listCalMass = arrayListOf(
    ConverterEntity("Ton","t",true),
    ConverterEntity("Pound","lb"),
    ConverterEntity("Ounce","oz"),
    ConverterEntity("Gram","g"),
    ConverterEntity("Kilogram","kg")
)

val listCalVolume = arrayListOf(
    ConverterEntity("Gallon(US)","gal",true),
    ConverterEntity("Gallon(UK)","gal"),
    ConverterEntity("Liter","l"),
    ConverterEntity("Centimeter","cm³"),
    ConverterEntity("Meter","m³"),
    ConverterEntity("Inch","in³"),
    ConverterEntity("Foot","ft³"),
    ConverterEntity("Milliliter","ml³")
)

/**
 * Byte sits last, after Terabyte, so the position in this list is not the order of size.
 */
val listCalData = arrayListOf(
    ConverterEntity("Bit","bit",true),
    ConverterEntity("Kilobyte","kb"),
    ConverterEntity("Megabyte","mb"),
    ConverterEntity("Gigabyte","gb"),
    ConverterEntity("Terabyte","tb"),
    ConverterEntity("Byte","b")
)

val listCalTemperature= arrayListOf(
    ConverterEntity("Kelvin","K",true),
    ConverterEntity("Fahrenheit","°F"),
    ConverterEntity("Celsius","°C")
)

val listCalLength= arrayListOf(
    ConverterEntity("Nautical","nal",true),
    ConverterEntity("Mile","mi"),
    ConverterEntity("Kilometer","km"),
    ConverterEntity("Meter","m"),
    ConverterEntity("Centimeter","cm"),
    ConverterEntity("Inch","in"),
    ConverterEntity("Foot","ft"),
    ConverterEntity("Yard","y"),
    ConverterEntity("Millimeter","ml")
)

val listCalHeight= arrayListOf(
    ConverterEntity("Centimeter","cm",true),
    ConverterEntity("Meter","m"),
    ConverterEntity("Feet","ft"),
    ConverterEntity("Inch","in")
)

/**
 * Weight has only two units, so a two-way choice always involves kg and lb.
 */
val listCalWeight= arrayListOf(
    ConverterEntity("Kilogram","kg",true),
    ConverterEntity("Pound","lb")
)


/**
 * These are letter patterns: dd is day, MM is month, yyyy is four-digit year. TWO and THREE differ
 * only in order, so "03/07/…" reads as day 3 under TWO and as month 3 under THREE.
 */
const val DATE_FORMAT_ONE = "dd.MM.yyyy"
const val DATE_FORMAT_TWO = "dd/MM/yyyy"
const val DATE_FORMAT_THREE = "MM/dd/yyyy"
const val DATE_FORMAT_FOUR = "yyyy-MM-dd"

/**
 * A new list is built on each call, so a caller may change its copy without affecting others. Some
 * patterns have a two-digit year (yy), and the last five have no year at all.
 */
fun getDateFormats() = arrayListOf(
    "yyyy-MM-dd",
    "yyyyMMdd",
    "yyyy.MM.dd",
    "yy-MM-dd",
    "yyMMdd",
    "yy.MM.dd",
    "yy/MM/dd",
    "MM-dd",
    "--MM-dd",
    "MMdd",
    "MM/dd",
    "MM.dd")



const val SOUND_ENABLED="sound_enabled"
const val VIBRATED_ENABLED="vibrated_enabled"
const val CONVERT_COUNT="convert_count"
const val EQUAL_COUNT="equal_count"
const val ADS_LOAD_EQUAL="ads_equal_load"
const val ADS_LOAD_CONVERT="ads_convert_load"
const val ADS_SHOW_EQUAL="ads_equal_show"
const val ADS_SHOW_CONVERT="ads_convert_show"

const val ADS_LOADED_CONVERT="ads_convert_loaded"
const val ADS_LOADED_EQUAL="ads_equal_loaded"
const val ADS_FAILED_CONVERT="ads_convert_failed"
const val ADS_FAILED_EQUAL="ads_equal_failed"
const val ADS_FAILED_BANNER="ads_failed_banner"
const val ADS_CLICKED_BANNER="ads_clicked_banner"

const val ADS_CONVERT="ads_convert"
const val ADS_GO_HOME="ads_go_home"
const val ADS_EQUAL="ads_equal"
const val ADS_EXIT="ads_exit"
const val ADS_SHOW_BANNER="ads_show_banner"
const val ADS_MAX_IN_DAY = "ads_max_in_day"

const val PURCHASE_WEEKLY="purchase_weekly"
const val PURCHASE_MONTHLY="purchase_monthly"
const val CLICK_PURCHASE_SUCCESS="purchase_success"
const val CLICK_PURCHASE_CANCEL="purchase_cancel"
const val CLICK_CONVERT_FRAGMENT="click_convert_fragment"
const val CLICK_HISTORY_FRAGMENT="click_history_fragment"
const val CLICK_CALCULATOR_FRAGMENT="click_calculator_fragment"
const val CLICK_NUMBER="click_number"
const val CLICK_SWITCH_KEYBOARD= "click_switch_keyboard"
const val CLICK_KEYBOARD_DOWN= "click_keyboard_down"
const val CLICK_DELETE="click_delete"
const val CLICK_AC="click_ac"
const val CLICK_CALCULATION="click_calculation"
const val CLICK_CALCULATION_EQUAL="click_calculator_equal"
const val CLICK_CALCULATOR_LOG_E="click_calculator_log_e"
const val CLICK_CALCULATOR_EXPONENTIAL="click_calculator_exponential"
const val CLICK_CALCULATOR_FN="click_calculator_fn"
const val CLICK_CALCULATOR_MEMORY="click_calculator_memory"
const val CLICK_CALCULATOR_DEGREE="click_calculator_degree"
const val CLICK_CONVERT_SAME_VALUE="click_convert_same_value"
const val CLICK_CONVERT_AGE="click_convert_age"
const val CLICK_CONVERT_BMI="click_convert_bmi"
const val CLICK_CONVERT_MONEY="click_convert_money"

const val  ROUND_UP="round_up"
/**
 * The stored text differs from SETTING_THOUSAND_SEPARATOR's spelling, so the two keys never match
 * each other.
 */
const val THOUSAND_SEPARATOR="thousand_sepatator"
const val EQUAL_FORMULA_ERROR="equal_formula_error"
const val KEYBOARD_GRID="keyboard_grid"
const val HIGHLIGHT_RESULT="highlight_result"
const val ANIMATION_STATE="animation_state"
const val NOTIFICATION_STATE="notification_state"
const val LIST_NOTIFICATION="list_notification"
const val CONVERT_CLICK="convert_click"
const val POINT_ADMOB="point_admob"
const val ADMOB_STATE="admob_state"




const val SETTING_FONT="setting_font"
const val SETTING_HIGHLIGHT_RESULT="setting_highlight_result"
const val SETTING_KEYBOARD_GRID="setting_keyboard_grid"
const val SETTING_NOTIFICATION_BAR="setting_notification_bar"
const val SETTING_NUMBER_SIZE="setting_number_size"
const val SETTING_ROUND_UP="setting_round_up"
const val SETTING_THOUSAND_SEPARATOR="setting_thousand_seperator"
const val SETTING_SWITCH_THEME_DARK="setting_switch_theme_dark"
const val SETTING_SWITCH_THEME_LIGHT="setting_switch_theme_light"
const val SETTING_ANIMATION_RESULT="setting_animation_result"


//KEY
const val KEY_ADS_TYPE = "key_ads_type"
/**
 * Unlike its neighbours, this value carries no "key_" prefix.
 */
const val KEY_UNITY = "unity"
const val KEY_BANNER = "key_banner"
const val KEY_FULL_SPLASH = "key_full_splash"
const val KEY_FULL_BACK = "key_full_back"
const val KEY_EQUAL = "key_equal"
const val KEY_CONVERT = "key_convert"
const val ADS_FULL_ID = "ads_full_id"
const val KEY_IS_ADS_OPEN = "key_is_ads_open"
const val KEY_THEMES = "key_themes"
const val KEY_CURRENT_THEME="key_current_theme"
const val BUY_THEMES="buy_themes"
const val UNLOCK_THEMES ="unlock_themes"

const val KEY_STYLE_TEXT ="key_style_text"
const val KEY_SIZE_TEXT ="key_size_text"

const val TIME_CONVERT_CONFIG="time_convert_config"
const val TIME_EQUAL_CONFIG="time_equal_config"

const val TIME_LAUNCH_APP="time_lauch_app"
