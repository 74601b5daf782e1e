package list.transforms

import app.settings.PersonalizationItemModel
import com.priritec.settings.ui.fragments.models.data.PersonalizationItem
import settingsfragments.PersonalizationSettingsFragment as PersonalizationFragment

/**
 * Transforms a List of [PersonalizationItem] into a List of [PersonalizationItemModel]
 */
class PersonalizationItemMapper(
	/**
	 * The parent fragment
	 */
	private val fragment: PersonalizationFragment
) : TimedListFilter {

	/**
	 * Transforms all items; the timestamp is not used
	 *
	 * @param items a List of ListItem instances
	 * @param timestamp a Long
	 * @return a List of ListItem instances
	 */
	override fun filterSince(items: MutableList<*>, timestamp: Long): MutableList<*> {
		//Create a list to store the results
		val result: MutableList<PersonalizationItemModel> = ArrayList()

		//Get the items
		val itemsClone: MutableList<*> = ArrayList(items)

		//Transform all of them
		for (item in itemsClone) {
			// Any element that is not a PersonalizationItem throws ClassCastException, so the
			// input must hold only that type.
			result.add(PersonalizationItemModel(item as PersonalizationItem))
		}
		// The output keeps the input order, and empty input gives an empty list.
		return result
	}

}
