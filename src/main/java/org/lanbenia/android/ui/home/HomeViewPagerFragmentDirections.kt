/*
 * Builds the navigation actions that leave the home pager screen, with one factory for each
 * destination, for use with a NavController. Actions without arguments wrap only their action id.
 * The convert-detail action carries a TypeConvert and packs it into a Bundle under the key
 * CONVERT_TYPE when navigation asks for its arguments.
 */
package org.lanbenia.android.ui.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import org.lanbenia.android.R
import org.lanbenia.android.data.model.TypeConvert

/**
 * The constructor is private, so callers only use the companion factories.
 */
class HomeViewPagerFragmentDirections private constructor() {
  companion object {
    fun actionHomeViewPagerFragmentToSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeViewPagerFragment_to_settingFragment)

    fun actionHomeViewPagerFragmentToMoneyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeViewPagerFragment_to_moneyFragment)

    fun actionHomeViewPagerFragmentToConvertDetailFragment(convert: TypeConvert):
        NavDirections = ActionHomeViewPagerFragmentToConvertDetailFragment(convert)

    fun actionHomeViewPagerFragmentToBmiFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeViewPagerFragment_to_bmiFragment)

    fun actionHomeViewPagerFragmentToAgeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeViewPagerFragment_to_ageFragment)

    fun actionHomeViewPagerFragmentToThankYouActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeViewPagerFragment_to_thankYouActivity)
  }

  /**
   * As a data class, two of these directions compare equal when their convert types are equal.
   */
  private data class ActionHomeViewPagerFragmentToConvertDetailFragment(
    val CONVERTTYPE: TypeConvert
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeViewPagerFragment_to_convertDetailFragment

    /**
     * Chooses the Bundle method by checking at run time which interface TypeConvert implements. If
     * it is neither Parcelable nor Serializable, building the arguments throws
     * UnsupportedOperationException.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked first, so a type that implements both is stored as a Parcelable.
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
  }
}
