/*
 * Gives each class row a ToggleFavouriteClickListener tied to the host fragment and that class.
 */
package presentation.binding

import adapter.ItemAction
import adapter.ItemFactory
import app.kudos.args.ClassGroupHost
import app.kudos.items.ClassGroupModel
import kudos.listeners.ToggleFavouriteClickListener

/**
 * This converts ClassGroupModels in a list to a ToggleFavouriteClickListener click listener.
 *
 */
class LessonPresenterFactory(private val fragment: ClassGroupHost) : ItemFactory {
    /**
     * The unchecked cast throws for any item that is not a ClassGroupModel; a fresh listener is
     * made on each call.
     */
    override fun create(`object`: Any): ItemAction? =
            createPresenter(`object` as ClassGroupModel)

    fun createPresenter(model: ClassGroupModel): ToggleFavouriteClickListener =
            ToggleFavouriteClickListener(fragment, model)

}
