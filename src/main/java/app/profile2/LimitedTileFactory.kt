package app.profile2

import android.AppEnvironment
import app.profiles.parcel.PingArgs
import app.profiles.parcel.SignalArgs
import uk.co.pelrevan.android.models.Profile

/**
 * Build the list of home tiles for the limited view mode,
 * which shows fewer tiles than the full home view.
 */
object LimitedTileFactory {

    /**
     * Builds the limited tile list for the given [profile].
     * Returns an empty list if dataAccessId is zero or profile is null.
     */
    fun buildLimitedTiles(
        app: AppEnvironment,
        dataAccessId: Long,
        profile: Profile?
    ): List<Any> {
        val tiles = mutableListOf<Any>()

        // Both conditions must hold; otherwise the result is empty, not partial.
        if (dataAccessId != 0L && profile != null) {
            tiles.add(SignalArgs())
            tiles.add(PingArgs())
        }

        return tiles
    }
}
