/*
 * Callback interface reporting which item a looping scroll view selected.
 */
package org.lanbenia.android.view.datepicker;

public interface LoopScrollListener {
    void onItemSelect(int item);
}
