/*
 * Holds a session's mutable user, private info, title and school, all starting null, plus a
 * creation time and a random id fixed per instance.
 */
package app.analytics.events

import java.util.UUID
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.UserPrivateInfo

abstract class BaseSessionState : UserProvider {
    private var currentUser: User? = null

    override fun getUser(): User? = currentUser

    fun setUser(user: User?) {
        currentUser = user
    }
    var userPrivateInfo: UserPrivateInfo? = null
    var title: String? = null
    open var school: School? = null
    /**
     * Both values are set once per object and cannot change afterwards.
     */
    private val createdAtMillis = System.currentTimeMillis()
    private val sessionId = UUID.randomUUID().toString()
}
