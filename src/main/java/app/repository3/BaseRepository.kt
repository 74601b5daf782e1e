package app.repository3

import android.AppEnvironment

/**
 * Common base that gives subclasses the app environment, for example to reach databases.
 */
abstract class BaseRepository(val app: AppEnvironment)
