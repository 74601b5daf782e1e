package uk.co.pelrevan.android.ui.fragments.viewModels

import android.accounts.Account
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * What a repository request is made for: the signed-in user and account, the server they use and
 * the data access id (the user, or the child a parent is looking at) of the screen.
 */
data class UserRequestData(
    val user: User,
    val account: Account,
    val server: Server,
    val dataAccessId: Long
)
