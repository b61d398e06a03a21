/*
 * Holds the app-wide ObjectBox store; `init` must run before any read of `boxStore`, or the
 * `lateinit` access throws, and the application context is used so no activity is retained.
 */
package org.lanbenia.android.helper

import android.content.Context
import io.objectbox.BoxStore
import org.lanbenia.android.data.model.MyObjectBox

object ObjectBox {
    lateinit var boxStore: BoxStore
        private set

    fun init(context: Context) {
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }
}
