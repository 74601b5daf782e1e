/*
 * Maps each "<source>/<event>" key that a sign-in fragment reports to the action that moves the
 * sign-in screen to its next step. Any other key goes to the parent registry. The table is filled
 * once in the companion's init and shared by every factory. createAction hands out a copy of the
 * stored action, so each call gets a new instance rather than the shared one.
 */
package recovery

import app.request.AuthSelectOpenPinRequest
import app.request.AuthSelectOpenUsernameOrEmailRequest
import app.request.FirstLoginStepRequest
import app.request.ParentConfirmOpenParentCreateRequest
import app.request.SignInOpenUpdateDetailsRequest
import app.request.SignInOpenUserClarificationRequest
import app.request.SplashClarificationRequest
import app.request.SplashSearchSchoolRequest
import app.requests2.ParentConfirmOpenCodeRequest
import app.requests2.SchoolSearchOpenCodeRequest
import uk.co.pelrevan.android.ui.fragments.requests.CodeOpenParentConfirmRequest
import uk.co.pelrevan.android.ui.actions.ActionRegistry2
import uk.co.pelrevan.android.ui.actions.ExecutableAction

/**
 * Actions of the sign-in screen: each request that its fragments report moves the screen to the
 * matching step. Keys it does not know fall back to the default registry (the error alerts).
 */
class RecoveryActionFactory : ActionRegistry2() {

    override fun createAction(key: String): ExecutableAction? {
        // For "SPLASH_FRAGMENT/" plus SplashClarificationRequest's id, the map gives a copy of
        // OpenClarificationAction. For an unknown key the map gives null, so the parent's
        // createAction decides the result.
        return actions[key]?.copy() ?: super.createAction(key)
    }

    companion object {
        // Keys are "<source>/<event>", as the requests build them
        private val actions = HashMap<String, ExecutableAction>()

        /**
         * The sign-in clarification key and the splash clarification key both map to
         * OpenClarificationAction, which tells the two requests apart by their type when it runs.
         */
        init {
            actions["AUTH_SELECT_FRAGMENT/" + AuthSelectOpenPinRequest.REQUEST_ID] = OpenPinLoginAction()
            actions["AUTH_SELECT_FRAGMENT/" + AuthSelectOpenUsernameOrEmailRequest.REQUEST_ID] = OpenCredentialsLoginAction()
            actions["SPLASH_FRAGMENT/" + SplashSearchSchoolRequest.REQUEST_ID] = OpenFirstStepAction()
            actions["SPLASH_FRAGMENT/" + SplashClarificationRequest.REQUEST_ID] = OpenClarificationAction()
            actions["SUPPORT_FRAGMENT/" + SchoolSearchOpenCodeRequest.REQUEST_ID] = OpenChosenSchoolAction()
            actions["SIGN_IN_FRAGMENT/" + FirstLoginStepRequest.REQUEST_ID] = OpenSchoolSelectionAction()
            actions["SIGN_IN_FRAGMENT/" + SignInOpenUpdateDetailsRequest.REQUEST_ID] = OpenUpdateDetailsAction()
            actions["SIGN_IN_FRAGMENT/" + SignInOpenUserClarificationRequest.REQUEST_ID] = OpenClarificationAction()
            actions["CODE_FRAGMENT/" + CodeOpenParentConfirmRequest.REQUEST_ID] = OpenParentConfirmAction()
            actions["PARENT_CONFIRM_FRAGMENT/" + ParentConfirmOpenParentCreateRequest.REQUEST_ID] = OpenParentCreateAction()
            actions["PARENT_CONFIRM_FRAGMENT/" + ParentConfirmOpenCodeRequest.REQUEST_ID] = OpenCodeStepAction()
        }
    }
}
