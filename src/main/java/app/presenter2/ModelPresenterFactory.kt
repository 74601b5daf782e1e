package app.presenter2

import adapter.ItemAction
import adapter.ItemFactory
import app.dordenex.BookingsHost
import detention.DetentionModel
import presenters.DetentionPresenter

class ModelPresenterFactory(private val fragment: BookingsHost) : ItemFactory {

    /**
     * Any model that is not a DetentionModel, including null, fails the cast here with an
     * exception.
     */
    override fun createPresenter(o: Any?): ItemAction = createPresenterFromModel(o as DetentionModel)

    fun createPresenterFromModel(model: DetentionModel): DetentionPresenter {
        return DetentionPresenter(fragment, model)
    }

}
