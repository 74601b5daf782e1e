/*
 * Parcelable set of three feature values that navigation arguments can carry.
 */
package app.navigation2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class ContainerFeature : Parcelable {
    ATTENDANCE, KUDOS, UNKNOWN,
}
