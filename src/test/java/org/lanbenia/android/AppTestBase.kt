package org.lanbenia.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.ObjectBox
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Runs the app under Robolectric as Android starts it; each test gets a fresh AppController. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    val app get() = RuntimeEnvironment.getApplication()

    /** Points the currency-rates setting at the stand-in rates file, as no server can be reached. */
    @Before
    fun pointRatesAtStub() {
        app.baseConfig.ratesUrl = File("stubs/ecb/eurofxref-daily.xml").toURI().toString()
    }

    @After
    fun closeApp() {
        stopKoin()
        ObjectBox.boxStore.close()
    }

    /** Lets the main looper run what is due, and what falls due within [seconds]. */
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Starts the manifest's launcher activity and follows each activity that it starts, as Android
     * would, until one starts no other; returns that one.
     */
    fun launchApp(): Activity {
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var controller: org.robolectric.android.controller.ActivityController<Activity>? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val next = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            next.setup()
            controller?.let { if (it.get().isFinishing) it.pause().stop().destroy() else it.pause().stop() }
            controller = next
            idle(15)
            intent = shadowOf(app).nextStartedActivity
        }
        return controller!!.get()
    }

    /** The texts that the activity's screen shows. */
    fun shownTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }
}
