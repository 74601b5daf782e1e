package features

import android.os.Parcelable
import destinations.Account2

/**
 * A tile of the app's feature grid: its title, colours and icon, and the screen it opens.
 */
interface AppFeature : Parcelable {
    val titleRes: Int
    val backgroundColorRes: Int?
    val iconRes: Int
    val iconStrokeColorRes: Int?
    val iconBackgroundColorRes: Int?
    val destination: Account2
}
