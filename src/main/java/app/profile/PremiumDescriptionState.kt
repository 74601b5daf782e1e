/*
 * Holds the premium description items together with an optional profile.
 */
package app.profile

import uk.co.pelrevan.android.models.PremiumDescriptionItem
import uk.co.pelrevan.android.models.Profile

class PremiumDescriptionState(
    val premiumDescriptionItems: List<PremiumDescriptionItem>,
    val profile: Profile?
)
