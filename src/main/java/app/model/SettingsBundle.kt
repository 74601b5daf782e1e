/*
 * Carries a user's settings, or null, with ListItem's error fields.
 */
package app.model

import uk.co.pelrevan.android.models.UserSettings

class SettingsBundle(val settings: UserSettings?) : ListItem()
