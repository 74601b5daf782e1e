package app.model

import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserSettings

/**
 * A profile as the server returned it, with the parts it was built from (each may be missing).
 */
class ProfileBundle(
	val profile: Profile?,
	val user: User?,
	val info: UserPrivateInfo?,
	val school: School?,
	val pp: PremiumPackage?,
	val settings: UserSettings?
) : ListItem()
