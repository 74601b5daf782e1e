package contracts

import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * The settings' parent confirm step's view (app.invite.ui.AddChildResultView) as its fragment, its
 * presenter and the link request use it: the child the code names, the link request it sends, and
 * the outcome. showValidation is the presenter's name for showValidationResult.
 */
interface ParentConfirmView : InviteCodeView {

    fun onViewCreated()

    fun onPageSelected()

    fun onPageDeselected()

    fun onResultShown()

    fun showKeyboard()

    fun hideKeyboard()

    fun showValidationResult(result: InviteCodeValidation?, refreshing: Boolean, errorMessageId: Int, refreshSchool: Boolean)

    fun onAddChildFinished(success: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun showMessage(msg: String)

    fun showErrorMessage()

    fun showLinkErrorMessage()

    fun showLinkFailedMessage()

    override fun showValidation(validation: InviteCodeValidation?, submittable: Boolean, brandColor: Int, skipAnimation: Boolean) =
        showValidationResult(validation, false, 0, false)
}
