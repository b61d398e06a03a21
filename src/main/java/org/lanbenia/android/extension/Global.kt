/*
 * Logs at debug level, tagged with the class name of the given context.
 */
package org.lanbenia.android.extension

import android.content.Context
import android.util.Log

fun logger(context: Context, message: Any) {
    Log.d(context.javaClass.simpleName, message.toString())
}
