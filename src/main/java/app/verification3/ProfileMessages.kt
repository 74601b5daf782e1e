/*
 * Bundles an optional profile, its email verification messages and a flag for failed verification,
 * which isFlagged returns.
 */
package app.verification3

import uk.co.pelrevan.android.models.Profile

class ProfileMessages(
	private val profile: Profile?,
	remoteMessage: List<EmailVerificationMessage>,
	private val emailVerificationFailed: Boolean
) {
	private val remoteMessages = remoteMessage

	fun getProfile(): Profile? {
		return profile
	}

	fun getRemoteMessages(): List<EmailVerificationMessage> {
		return remoteMessages
	}

	fun isFlagged(): Boolean {
		return emailVerificationFailed
	}
}
