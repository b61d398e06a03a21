/*
 * Carries the converter category between navigation destinations under the bundle key
 * "CONVERT_TYPE". toBundle writes it as Parcelable or Serializable, depending on which interface
 * TypeConvert implements. fromBundle reads it back and rejects a missing or null value.
 */
package org.lanbenia.android.ui.convert.convertdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import org.lanbenia.android.data.model.TypeConvert

data class ConvertDetailFragmentArgs(
    val CONVERTTYPE: TypeConvert
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The type check is made at run time on the class; a Kotlin enum passes the Serializable
        // branch.
        if (Parcelable::class.java.isAssignableFrom(TypeConvert::class.java)) {
            result.putParcelable("CONVERT_TYPE", this.CONVERTTYPE as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TypeConvert::class.java)) {
            result.putSerializable("CONVERT_TYPE", this.CONVERTTYPE as Serializable)
        } else {
            throw UnsupportedOperationException(TypeConvert::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConvertDetailFragmentArgs {
            // Sets the class loader so that unparceling can find the app's own classes.
            bundle.setClassLoader(ConvertDetailFragmentArgs::class.java.classLoader)
            val __convertType : TypeConvert?
            if (bundle.containsKey("CONVERT_TYPE")) {
                if (Parcelable::class.java.isAssignableFrom(TypeConvert::class.java) ||
                        Serializable::class.java.isAssignableFrom(TypeConvert::class.java)) {
                    __convertType = bundle.get("CONVERT_TYPE") as TypeConvert?
                } else {
                    throw UnsupportedOperationException(TypeConvert::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The argument is declared non-null, so a key present with a null value is
                // rejected instead of being passed on.
                if (__convertType == null) {
                    throw IllegalArgumentException("Argument \"CONVERT_TYPE\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The argument has no default, so a bundle without the key cannot produce an
                // instance.
                throw IllegalArgumentException("Required argument \"CONVERT_TYPE\" is missing and does not have an android:defaultValue")
            }
            return ConvertDetailFragmentArgs(__convertType)
        }
    }
}
