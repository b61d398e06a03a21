package org.lanbenia.android.view

import android.content.Context
import android.graphics.Typeface

/**
 * Loads assets/fonts/<name>.ttf once and hands out the same Typeface afterwards.
 */
object TypefaceProvider {
    private val cache = HashMap<String, Typeface>()

    fun getTypeFace(context: Context, name: String): Typeface = synchronized(cache) {
        cache.getOrPut(name) { Typeface.createFromAsset(context.assets, "fonts/$name.ttf") }
    }
}
