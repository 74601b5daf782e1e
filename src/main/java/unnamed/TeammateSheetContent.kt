/*
 * Lays out the teammate sheet as a column with 16 dp between children: a presence block on top and
 * an optional title below it.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.intercom.android.sdk.m5.components.TemporaryExpectationsComponent
import io.intercom.android.sdk.m5.conversation.states.ExpandedTeamPresenceStateV2
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceState
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceAvatars
import io.intercom.android.sdk.m5.conversation.ui.components.ExpandedTeamPresenceLayout

@Composable
internal fun TeammateSheetContent(
    modifier: Modifier = Modifier,
    teamPresenceState: TeamPresenceState,
    title: String? = null,
    expandedTeamPresenceState: ExpandedTeamPresenceStateV2? = null,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // An expanded state takes precedence, and teamPresenceState is then ignored. The expanded
        // layout spans the full width, while the avatars keep their own size.
        if (expandedTeamPresenceState != null) {
            ExpandedTeamPresenceLayout(Modifier.fillMaxWidth(), expandedTeamPresenceState)
        } else {
            TeamPresenceAvatars(
                teamPresenceState = teamPresenceState,
            )
        }

        // With no title the column holds a single child, so no spacing is added.
        if (title != null) {
            TemporaryExpectationsComponent(title)
        }
    }
}
