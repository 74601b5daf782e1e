/*
 * Carries one user, or null, with ListItem's error fields.
 */
package app.model

import uk.co.pelrevan.android.db.entities.User

class UserItem(val user: User?) : ListItem()
