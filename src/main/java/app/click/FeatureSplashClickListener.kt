/*
 * Opens a feature tile's destination through a splash screen. On click, it wraps the model's
 * destination in FeatureTileArgs inside a FeatureSplashFragmentIntent. It then navigates with the
 * tile's icon and title views paired to their transition names. The click is ignored when there is
 * no school view, or when the destination isn't a JetpackFragmentIntent.
 */
package app.click

import android.view.View
import app.base2.SchoolView
import app.navigation2.FeatureTileArgs
import app.presenter.ViewWithPresenter
import app.ui.features.GridAppFeatureRow
import app.ui.listeners2.BaseClickListener
import ids.IdsSetOne
import app.navigation4.ColorRes2
import uk.co.pelrevan.android.ui.fragments.intents.FeatureSplashFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent

/**
 * Opens the feature's destination through a splash screen with shared element transitions.
 */
class FeatureSplashClickListener(private val fragment: ViewWithPresenter,
                                 private val model: GridAppFeatureRow) : BaseClickListener(),
    View.OnClickListener {

    private fun buildSplashIntent(schoolView: SchoolView, intent: JetpackFragmentIntent, i: Int): JetpackFragmentIntent {
        val args = FeatureTileArgs(
            dataAccessId = fragment.dataAccessId,
            featureIconRes = model.iconRes,
            featureBackgroundRes = model.backgroundColorRes ?: ColorRes2.featureDefaultBackground,
            featureTitle = if (i != 0) schoolView.context.getString(i) 
                    else "",
            featureIconTransitionName = model.iconTransitionName,
            featureTextTransitionName = model.textTransitionName,
            featureFragmentIntent = intent
        )

        return FeatureSplashFragmentIntent(
            args
        )
    }

    override fun onClick(view: View) {
        val schoolView: SchoolView = fragment.schoolView ?: return
        val intent: JetpackFragmentIntent = (model.destination as? JetpackFragmentIntent) ?: return
        val splashIntent: JetpackFragmentIntent = buildSplashIntent(
            schoolView, intent, model.titleRes
        )

        // Both views are looked up inside the clicked tile view.
        val sharedElements = listOf(
            view.findViewById<View>(IdsSetOne.featureIcon) to model.iconTransitionName,
            view.findViewById<View>(IdsSetOne.featureTitle) to model.textTransitionName,
        )

        schoolView.permissions?.navigateTo(splashIntent, sharedElements)
    }
}
