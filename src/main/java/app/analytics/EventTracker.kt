package app.analytics

import android.os.Bundle
import android.text.TextUtils
import app.analytics.events.ToggleScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import app.filter.BaseItemFilter
import uk.co.pelrevan.android.models.UserType

/**
 * Each subclass turns one event type into a bundle whose single key is the event name and whose
 * value is the params bundle; accepts() logs it.
 */
abstract class EventTracker(private val helper: AnalyticsTracker) : BaseItemFilter() {

    override fun accepts(event: UserProvider): Boolean {
        if (helper.isEnabled) {
            toBundle(event)?.let { bundle ->
                val iterator = bundle.keySet().iterator()
                if (iterator.hasNext()) {
                    // the first key is the event name, its bundle holds the event params
                    val key = iterator.next()
                    // Null when the first value is not a bundle; user properties are then skipped,
                    // but the event is still logged with null params.
                    val params = bundle.getBundle(key)
                    addUserProperties(params, event)
                    // A ToggleScreen still gets user properties set but is never logged, and
                    // accepts returns false for it.
                    if (event !is ToggleScreen) {
                        helper.logEvent(key, params)
                        return true
                    }
                }
            }
        }
        // Reached when tracking is off, toBundle gives null, the outer bundle is empty, or the
        // event is a ToggleScreen.
        return false
    }

    protected abstract fun toBundle(event: UserProvider): Bundle?

    /**
     * Sets the user properties (user id, school id and user type) on the tracker
     * when the event params bundle exists.
     *
     * @param params The event params bundle.
     * @param event  The [UserProvider] event.
     */
    private fun addUserProperties(params: Bundle?, event: UserProvider) {
        params?.let {
            event.user?.let {
                // The user id goes through toLong() before becoming a string, so it is sent as an
                // integer such as "42".
                helper.setUserId(it.id.toLong().toString())
                //unique identifier for the school
                helper.setUserProperty("school_id", "" + it.schoolId)
                // Empty or null type clears user_type; an employee with a non-empty employeeType
                // reports that instead of the type.
                if (TextUtils.isEmpty(it.type)) {
                    helper.setUserProperty("user_type", null)
                } else if (
                    it.type.equals(UserType.EMPLOYEE.code, true) &&
                    !TextUtils.isEmpty(it.employeeType)
                ) {
                    helper.setUserProperty("user_type", it.employeeType)
                } else {
                    helper.setUserProperty("user_type", it.type)
                }
            } ?: run {
                helper.setUserProperty("school_id", null)
                helper.setUserProperty("user_type", null)
            }
        }
    }

}
