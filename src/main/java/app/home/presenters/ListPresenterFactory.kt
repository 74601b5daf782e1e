/*
 * Item factory that casts each item to FavouriteMyClassItem and wraps it with the fragment in a
 * FavouriteClickListener.
 */
package app.home.presenters

import adapter.ItemAction
import adapter.ItemFactory
import listeners.FavouriteClickListener
import app.myclasses.parcel.FavouriteMyClassItem
import app.navigation.args.FragmentContract

class ListPresenterFactory(private val fragment: FragmentContract) : ItemFactory {
    /**
     * Any other item type throws ClassCastException.
     */
    override fun create(item: Any): ItemAction = createPresenter(item as FavouriteMyClassItem)

    fun createPresenter(model: FavouriteMyClassItem) = FavouriteClickListener(fragment, model)
}
