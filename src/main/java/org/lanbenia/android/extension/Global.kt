package org.lanbenia.android.extension

import android.content.Context
import android.util.Log
import org.lanbenia.android.helper.BaseConfig

fun getBaseConfig(context: Context) = BaseConfig.newInstance(context)

fun logger(context: Context, message: Any) {
    Log.d(context.javaClass.simpleName, message.toString())
}
