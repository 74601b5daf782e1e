/*
 * Destination addressed only by an integer id: the id is exposed as version, while directions and
 * position both use the shared idNavDestination id and carry no arguments.
 */
package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import app.navigation4.IdRes

class IdNavDestination(private var id: Int, private val navType: FeedUpdateMode) : SizedFeedItem
{

    override val updateMode: FeedUpdateMode
        get() = navType

    override val account: NavDirections
        get() = DestinationBundle()

    override val version: Int

        get() = id

    override val position: Int
        get() = IdRes.idNavDestination

    // Directions to the destination without arguments
    private class DestinationBundle : NavDirections {

        override val actionId: Int = IdRes.idNavDestination

        override val arguments: Bundle = Bundle()
    }

}
