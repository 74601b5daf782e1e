/*
 * Builds click listeners for personalization list items, each tied to the fragment given at
 * construction. The generic create casts its model to PersonalizationItemModel, so any other model
 * type fails with ClassCastException.
 */
package app.factories

import adapter.ItemAction
import adapter.ItemFactory
import app.settings.PersonalizationItemModel
import app.settings.listeners.PersonalizationItemClickListener
import settingsfragments.PersonalizationSettingsFragment as PersonalizationFragment

public class AssignmentModelFactory(fragment: PersonalizationFragment) : ItemFactory {
	public open fun create(model: PersonalizationItemModel): PersonalizationItemClickListener {
		return PersonalizationItemClickListener(this.fragment, model)
	}

	public override fun create(model: Any): ItemAction {
		return this.create(model as PersonalizationItemModel)
	}

	private val fragment: PersonalizationFragment = fragment
}
