/*
 * Builds one notification item presenter per model, each tied to the fragment contract given at
 * construction. create casts its argument, so passing anything other than a NotificationItemModel
 * throws ClassCastException.
 */
package app.presenter.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.notification2.NotificationItemModel
import app.notifications.NotificationCentreFragmentContract
import app.ui.notifications.NotificationItemClickListener as NotificationItemPresenter

class ModelPresenterFactory(private val fragment: NotificationCentreFragmentContract) : ItemFactory {

    override fun create(o: Any): ItemAction {
        return createPresenter(o as NotificationItemModel)
    }

    fun createPresenter(model: NotificationItemModel): NotificationItemPresenter {
        return NotificationItemPresenter(fragment, model)
    }
}
