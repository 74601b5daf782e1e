package recovery

import android.content.Context
import app.base2.SchoolView
import app.requests2.SchoolSearchOpenCodeRequest
import app.request.SignInOpenUpdateDetailsRequest
import uk.co.pelrevan.android.ui.fragments.requests.CodeOpenParentConfirmRequest
import app.request.SignInOpenUserClarificationRequest
import app.request.SplashClarificationRequest
import signin.SignInScreen
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.actions.BaseAction
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder

/**
 * PIN chosen on the login-method screen: the sign-in screen records PIN and shows PIN entry.
 */
class OpenPinLoginAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenPinLoginAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        activity.setEnabled(true)
    }
}

/**
 * Username or email chosen on the login-method screen: the credentials form shows.
 */
class OpenCredentialsLoginAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenCredentialsLoginAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        activity.setQueued(true)
    }
}

/**
 * The splash is passed: the sign-in screen shows the first step still missing (school, then
 * login method or credentials).
 */
class OpenFirstStepAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenFirstStepAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        activity.setEmpty(true)
    }
}

/**
 * A school is chosen on the school search: it is kept (the sign-in requests read it, a restart
 * finds it again; forgetting the school removes it) and the sign-in screen shows the next step.
 */
class OpenChosenSchoolAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenChosenSchoolAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        val school = (resultHolder as? SchoolSearchOpenCodeRequest)?.school
        if (school != null) {
            activity.context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                .edit().putString(School::class.java.name, school.toJson()).apply()
            activity.setSchool(school)
        }
        activity.setEmpty(true)
    }
}

/**
 * Signing in needs a school first: the chosen school is forgotten and school selection shows.
 */
class OpenSchoolSelectionAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenSchoolSelectionAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        activity.setCollapsed(true)
    }
}

/**
 * The signed-in user has to update a weak password or details: the token is kept on the screen's
 * model and the update form shows.
 */
class OpenUpdateDetailsAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenUpdateDetailsAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        val request = resultHolder as? SignInOpenUpdateDetailsRequest ?: return
        activity.model.tokenData = request.tokenData
        activity.setInitialised(true)
    }
}

/**
 * The account needs clarification or consent: the token is kept on the screen's model and the
 * clarification step shows, from the credentials form or from the splash.
 */
class OpenClarificationAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenClarificationAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        when (resultHolder) {
            is SignInOpenUserClarificationRequest -> {
                activity.model.tokenData = resultHolder.tokenData
                activity.setVisibleState(true, resultHolder.onlyConsent)
            }
            is SplashClarificationRequest -> {
                activity.model.tokenData = resultHolder.tokenData
                activity.showDialog(true, resultHolder.onlyConsent)
            }
        }
    }
}

/**
 * A parent's invite code was accepted: the sign-in screen keeps its validation and shows the
 * parent-confirm step for it.
 */
class OpenParentConfirmAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenParentConfirmAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        val request = resultHolder as? CodeOpenParentConfirmRequest ?: return
        activity.model.inviteCodeValidation = request.getInviteCode()
        activity.setBusy(true)
    }
}

/**
 * The parent agreed to the terms: the sign-in screen records the confirmation and shows the
 * parent-create step for the kept validation.
 */
class OpenParentCreateAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenParentCreateAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        activity.model.isRememberMe = true
        activity.setDirty(true)
    }
}

/**
 * The parent went back from the terms: the sign-in screen drops the validation and shows the code
 * step again.
 */
class OpenCodeStepAction : BaseAction() {
    override fun copy(): ExecutableAction = OpenCodeStepAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        if (activity !is SignInScreen) return
        activity.setSelected(true)
    }
}
