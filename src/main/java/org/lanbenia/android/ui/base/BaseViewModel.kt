/*
 * Base for view models: exposes loading and error events and a coroutine exception handler that
 * reports uncaught failures through them.
 */
package org.lanbenia.android.ui.base

import androidx.lifecycle.ViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import org.lanbenia.android.helper.SingleLiveEvent

abstract class BaseViewModel : ViewModel() {


    val showLoading = SingleLiveEvent<Boolean>()
    val showError = SingleLiveEvent<String>()

    // Prints the error, hides loading and posts the message to showError
    val exceptionHandler: CoroutineContext = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
        showLoading.value = false
        // A null message becomes the text "null".
        showError.value = exception.message.toString()
    }

}
