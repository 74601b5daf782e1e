package contracts

import app.base.ContentViewProvider
import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * The parent confirm step's view as its presenter (app.notifications.settings.InviteCodePresenter)
 * draws it: the validated code (the child and school), whether it can be submitted, and the school's
 * brand colour.
 */
interface InviteCodeView : ContentViewProvider {

    fun showValidation(validation: InviteCodeValidation?, submittable: Boolean, brandColor: Int, skipAnimation: Boolean)

    /** Sends the code to link its student to the signed-in parent. */
    fun submitInviteCode()
}
