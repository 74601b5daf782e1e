/*
 * Wraps an AppEntity and, on execute, sends it with an ACTION_SHARE_TO_ASSIGNMENT tag to the
 * client's permissions handler as a successful AppNavigationResult. @Parcelize generates the
 * parcel code.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Bundle
import app.base2.SchoolView
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

@Parcelize
class ShareToAssignmentAction(private val appEntity: AppEntity) : Action {

    override fun execute(client: SchoolView) {
        val bundle = Bundle().apply {
            putString(ActionType::class.java.name, "ACTION_SHARE_TO_ASSIGNMENT")
            putParcelable(AppEntity::class.java.name, appEntity)
        }
        // When permissions is null, the safe call makes execute do nothing.
        client.permissions?.handleResult(AppNavigationResult(true, bundle))
    }
}
