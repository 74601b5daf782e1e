/*
 * Item factory that casts each item to FavouriteMyClassItem and pairs it with the fragment in a
 * DelayedRefreshClickListener.
 */
package app.home.presenters

import adapter.ItemAction
import adapter.ItemFactory
import listeners.DelayedRefreshClickListener
import app.myclasses.parcel.FavouriteMyClassItem
import app.navigation.args.FragmentContract

class DetailPresenterFactory(private val fragment: FragmentContract) : ItemFactory {
    /**
     * Any other item type throws ClassCastException.
     */
    override fun create(item: Any): ItemAction = createPresenter(item as FavouriteMyClassItem)

    fun createPresenter(model: FavouriteMyClassItem) = DelayedRefreshClickListener(fragment, model)
}
