package uk.co.pelrevan.android.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import uk.co.pelrevan.android.ui.fragments.contracts.FeatureSplashFragmentContract

/**
 * The feature splash screen's view model: it loads nothing; the screen shows the tile it was
 * given and moves on to the feature.
 */
@Keep
class FeatureSplashFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    FeatureSplashFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L
}
