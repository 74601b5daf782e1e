/*
 * Wraps a list of User entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.User

class Users(val users: List<User>) : ListItem()
