/*
 * Declares a ViewModel subclass with no state or behaviour of its own.
 */
package org.lanbenia.android.ui.history

import androidx.lifecycle.ViewModel

class HistoryViewModel : ViewModel(){

}
