package app.repository3

import androidx.lifecycle.LiveData

/**
 * The observed notification settings as a repository hands them out: a LiveData of the stored
 * rows or of the load's results.
 */
typealias NotificationSettingsData = LiveData<*>
