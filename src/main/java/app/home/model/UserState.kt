/*
 * Holds a user's optional photo URI, name and abbreviation.
 */
package app.home.model

import android.net.Uri

data class UserState(
    val photo: Uri?,
    val name: String,
    val abbreviation: String
)
