package org.lanbenia.android.extension

import android.content.Context
import org.lanbenia.android.helper.BaseConfig

// Same JVM signatures as Context.baseConfig and Context.storeUrl, hence a file of their own.
fun Context.getBaseConfig(): BaseConfig = baseConfig

fun Context.getStoreUrl(): String = storeUrl
