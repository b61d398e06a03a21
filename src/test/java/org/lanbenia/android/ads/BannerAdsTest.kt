package org.lanbenia.android.ads

import android.view.View
import android.widget.RelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.lanbenia.android.AppTestBase
import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.ui.MainActivity
import org.robolectric.Robolectric

/** MainActivity's banner for each ads type: the load fails, and the banner area goes away. */
class BannerAdsTest : AppTestBase() {

    private fun bannerArea(adsType: String): RelativeLayout {
        app.baseConfig.adsType = adsType
        val area = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .findViewById<RelativeLayout>(R.id.rl_adView)
        idle()
        return area
    }

    @Test
    fun failedBannerHidesOrEmptiesTheBannerArea() {
        assertEquals(View.GONE, bannerArea("admob").visibility)
        assertEquals(View.GONE, bannerArea("fb").visibility)
        // Unity and IronSource share the area; IronSource's failure empties it.
        assertEquals(0, bannerArea("unity").childCount)
    }
}
