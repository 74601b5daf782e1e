/*
 * Orders kudos reasons alphabetically by description, lowercased in the US locale so that letter
 * case is ignored.
 */
package app.kudos.mapping

import uk.co.pelrevan.android.db.entities.KudosReason
import java.util.Locale

internal class ByDescriptionComparator : Comparator<KudosReason> {
    override fun compare(first: KudosReason, second: KudosReason): Int {
        return compareValues(first.description.lowercase(Locale.US), second.description.lowercase(Locale.US))
    }
}
