package app.repository3

import android.AppEnvironment

/**
 * Common base that gives subclasses the app environment, for example to reach databases.
 */
abstract class BaseRepository(@get:JvmName("app") val app: AppEnvironment) {

    /** The environment, under the getter name that some repositories call. */
    fun getApp(): AppEnvironment = app
}
