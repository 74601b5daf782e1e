/*
 * Turns each school adapter model into a click listener bound to the host fragment given at
 * construction.
 */
package app.fragment.factory

import adapter.ItemFactory
import adapter.ItemAction
import app.listeners.SchoolItemClickListener
import fragmentargs.HostFragment2
import uk.co.pelrevan.android.ui.adapters.models.SchoolAdapterModel

class ModelPresenterFactory(private val mFragment: HostFragment2) : ItemFactory {
    override fun create(item: Any): ItemAction {
        // Items that are not a SchoolAdapterModel throw ClassCastException here.
        return createPresenter(item as SchoolAdapterModel)
    }

    fun createPresenter(model: SchoolAdapterModel): SchoolItemClickListener {
        return SchoolItemClickListener(mFragment, model)
    }

}
