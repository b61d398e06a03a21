/*
 * Holds signals that the home screens share. Each private MutableLiveData is exposed only as
 * read-only LiveData. Every setter uses postValue, so callers may be on any thread, observers get
 * the value later on the main thread, and quick repeated posts may deliver only the last value.
 */
package org.lanbenia.android.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.lanbenia.android.ui.base.BaseViewModel

class HomeViewModel : BaseViewModel() {
    private val selectedPage = MutableLiveData<Int>()
    private val expandKeyboard = MutableLiveData<Boolean>()
    private val onFragmentBack = MutableLiveData<Int>()
    private val deleteHistory = MutableLiveData<Boolean>()

    val mSelectedPage: LiveData<Int>
    get() = selectedPage

    val mExpandKeyboard: LiveData<Boolean>
    get() = expandKeyboard

    val mOnFragmentBack: LiveData<Int>
    get() = onFragmentBack

    val mDeleteHistory: LiveData<Boolean>
        get() = deleteHistory

    fun setSelectedPage(page: Int) {
        selectedPage.postValue(page)
    }

    fun setExpandKeyboard(isExpand: Boolean) {
        expandKeyboard.postValue(isExpand)
    }

    fun setOnFragmentBack(fragmentId: Int) {
        onFragmentBack.postValue(fragmentId)
    }

    fun setDeleteHistory(isDeleted: Boolean) {
        deleteHistory.postValue(isDeleted)
    }
}
