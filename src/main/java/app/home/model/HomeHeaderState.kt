/*
 * Display data for the home header: user photo and name, title resource, and two visibility flags.
 */
package app.home.model

import android.net.Uri
import androidx.annotation.StringRes

data class HomeHeaderState(
    val userPhoto: Uri?,
    @StringRes val titleRes: Int,
    val userName: String,
    val userAbbreviation: String,
    val isChildSelectionDisplayed: Boolean,
    val isUpgradeOfferDisplayed: Boolean
)
