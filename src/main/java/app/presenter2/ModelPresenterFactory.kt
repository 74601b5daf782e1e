package app.presenter2

import adapter.ItemAction
import adapter.ItemFactory
import app.dordenex.BookingsHost
import detention.CyroNex as DetentionModel
import ui.handlers.DetentionClickListener as DetentionPresenter

class ModelPresenterFactory(private val fragment: BookingsHost) : ItemFactory {

    /**
     * Any model that is not a DetentionModel fails the cast here with an
     * exception.
     */
    override fun create(o: Any): ItemAction = createPresenterFromModel(o as DetentionModel)

    fun createPresenterFromModel(model: DetentionModel): DetentionPresenter {
        return DetentionPresenter(fragment, model)
    }

}
