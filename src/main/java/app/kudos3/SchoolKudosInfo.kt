package app.kudos3

import uk.co.pelrevan.android.db.entities.KudosLookup

/**
 * A school's kudos info as the assign points screen reads it: its kudos lookups (writeback
 * statuses and activities).
 */
class SchoolKudosInfo(val kudosLookups: List<KudosLookup>)
