package app.onboarding.contracts

import android.view.View
import app.base.ContentViewProvider

/**
 * The login-method screen's view: two choice buttons tinted with the school's colour.
 */
interface AuthSelectUi : ContentViewProvider {
    val root: View

    fun inflateLayout()

    fun tintButtons(color: Int, animate: Boolean)
}
