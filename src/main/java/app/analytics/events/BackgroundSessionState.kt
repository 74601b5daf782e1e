/*
 * Reads token data, private info, the user and that user's school from a BackgroundContext once,
 * at construction, into this session state.
 */
package app.analytics.events

import app.component.BackgroundContext
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserPrivateInfo

abstract class BackgroundSessionState(private val background: BackgroundContext) : BaseSessionState() {
    private var tokenData: TokenData? = background.getTokenData()
    /**
     * Runs after BaseSessionState's initializers, so currentUser's null default cannot overwrite
     * the user set here.
     */
    init {
        setUser(background.getUser())
    }
    private var currentUserPrivateInfo: UserPrivateInfo? = background.getUserPrivateInfo()
    // school of the signed-in user, if there is one
    override var school: School? = background.getUser()?.let { background.getSchoolById(it.schoolId) }
}
