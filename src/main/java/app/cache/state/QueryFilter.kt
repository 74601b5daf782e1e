package app.cache.state

import android.os.Parcelable

/**
 * Criteria handed to a repository's queryAll/deleteWhere; each store reads the subclass it knows.
 * The filter travels between components as a Parcelable.
 */
interface QueryFilter : Parcelable {
    var isReset: Boolean

    val cachedAt: Long

    var limit: Int
}
