package app.factories

import adapter.ItemAction
import adapter.ItemFactory
import app.settings.listeners.SchoolSelectClickListener
import fragmentargs.SchoolSelectFragment
import uk.co.pelrevan.android.ui.adapters.models.SchoolAdapterModel

/**
 * Builds a school selection click action for each row, bound to the given fragment.
 */
public class ItemModelFactory(fragment: SchoolSelectFragment) : ItemFactory {
	public open fun create(model: SchoolAdapterModel): SchoolSelectClickListener {
		return SchoolSelectClickListener(this.fragment, model)
	}

	public override fun createAction(model: Any?): ItemAction {
		// Passing anything other than a SchoolAdapterModel throws ClassCastException.
		return this.create(model as SchoolAdapterModel)
	}

	private val fragment: SchoolSelectFragment = fragment
}
