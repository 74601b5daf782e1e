/*
 * Builds click listeners for school list items, each tied to the host fragment given at
 * construction. The generic create casts its model to SchoolAdapterModel, so other types throw
 * ClassCastException.
 */
package app.factories

import adapter.ItemAction
import adapter.ItemFactory
import app.settings.listeners.SchoolSelectClickListener
import fragmentargs.HostFragment2
import uk.co.pelrevan.android.ui.adapters.models.SchoolAdapterModel

public class ItemModelFactory(fragment: HostFragment2) : ItemFactory {
	public open fun create(model: SchoolAdapterModel): SchoolSelectClickListener {
		return SchoolSelectClickListener(this.fragment, model)
	}

	public override fun create(model: Any): ItemAction {
		return this.create(model as SchoolAdapterModel)
	}

	private val fragment: HostFragment2 = fragment
}
