/*
 * Ad configuration: an Int active value, per-placement settings, and an open-beta switch.
 */
package org.lanbenia.android.data.admob

data class AdmobEntity(
    var active: Int,
    var banner: Banner,
    var convert: Convert,
    var equal: Equal,
    var exit: Exit,
    var go_home: GoHome,
    var is_open_beta_app: Boolean,
    var open_beta_app: OpenBetaApp
)
