/*
 * Registers each new view model with the AppEnvironment while it is being constructed. Its
 * analytics and background fields start null and are assigned from outside.
 */
package uk.co.pelrevan.android.ui.viewModels

import app.analytics3.ErrorHandler
import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import app.component.BackgroundContext
import android.AppEnvironment

@Keep
abstract class BaseActivityViewModel(val app: AppEnvironment) : ViewModel(),
    ActivityViewModel {

    override var analytics: ErrorHandler? = null
    override var background: BackgroundContext? = null

    init {
        app.addActivityViewModel(this)
    }
}
