package signin

import app.school.view.SchoolScreen

/**
 * The sign-in host: the school screen contract that the sign-in fragments and presenters drive,
 * plus the placeholder step that shows nothing.
 */
interface SignInScreen : SchoolScreen {
    fun setBusyPlaceholder()
}
