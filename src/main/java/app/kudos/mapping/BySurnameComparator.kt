/*
 * Orders participants by surname, lowercased in the US locale so that letter case does not affect
 * the order.
 */
package app.kudos.mapping

import uk.co.pelrevan.android.db.entities.KudosParticipant
import java.util.Locale

internal class BySurnameComparator : Comparator<KudosParticipant> {
    override fun compare(first: KudosParticipant, second: KudosParticipant): Int {
        return compareValues(first.userSurname.lowercase(Locale.US), second.userSurname.lowercase(Locale.US))
    }
}
