/*
 * Mutable theme record; every field has a default, so no-argument construction works.
 */
package org.lanbenia.android.data.model

data class ThemeEntity(
    var id:Long = 0,
    var name:String? = null,
    var tagName:String? = null,
    var money:String? = null,
    var imageSource:Int? = 0,
    var point:Int? = 0,
    var unlockState:Boolean? = false
)
