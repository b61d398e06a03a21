/*
 * Lets a key press, its KeyboardType plus text value, travel in an Android Parcel. writeToParcel
 * writes the enum name and then the value, and Creator reads both back in that same order.
 */
package org.lanbenia.android.data.model

import android.os.Parcel
import android.os.Parcelable
import org.lanbenia.android.helper.KeyboardType

data class KeyboardPressEntity(val typeCal: KeyboardType, val valueCal: String) : Parcelable {

    class Creator : Parcelable.Creator<KeyboardPressEntity> {
        override fun createFromParcel(parcel: Parcel): KeyboardPressEntity {
            return KeyboardPressEntity(
                KeyboardType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<KeyboardPressEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeyboardPressEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(typeCal.name)
        parcel.writeString(valueCal)
    }

}
