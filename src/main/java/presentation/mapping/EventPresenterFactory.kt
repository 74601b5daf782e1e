/*
 * Maps each feature grid row to a FeatureSplashClickListener that pairs the presenter-backed view
 * with that row.
 */
package presentation.mapping

import adapter.ItemAction
import adapter.ItemFactory
import app.click.FeatureSplashClickListener
import app.presenter.ViewWithPresenter
import app.ui.features.GridAppFeatureRow

/**
 * This converts GridAppFeatureRows in a list to an app.click.FeatureSplashClickListener.
 *
 */
class EventPresenterFactory(private val fragment: ViewWithPresenter) : ItemFactory {
    /**
     * The unchecked cast throws for items that are not GridAppFeatureRow; each call returns a
     * fresh, non-null listener.
     */
    override fun create(`object`: Any): ItemAction? = createPresenter(`object` as GridAppFeatureRow)
    fun createPresenter(model: GridAppFeatureRow): FeatureSplashClickListener =
            FeatureSplashClickListener(fragment, model)
}
