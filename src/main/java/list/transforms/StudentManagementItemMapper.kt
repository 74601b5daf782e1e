package list.transforms

import app.settings.StudentManagementItemModel
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem
import settings.AddChildHostFragment
import java.util.Locale

/**
 * Transforms a List of [StudentManagementItem] into a List of [StudentManagementItemModel]
 */
class StudentManagementItemMapper(
	/**
	 * The parent fragment
	 */
	private val fragment: AddChildHostFragment
) : ListTransform {

	/**
	 * Sorts the items by forename and transforms them
	 *
	 * @param items a List of ListItem instances
	 * @return a List of ListItem instances
	 */
	override fun apply(items: MutableList<*>): MutableList<*> {
		//Create a list to store the results
		val result: MutableList<StudentManagementItemModel> = ArrayList()

		//Get the items
		@Suppress("UNCHECKED_CAST")
		val itemsClone: MutableList<StudentManagementItem> = ArrayList(items as List<StudentManagementItem>)
		// With zero or one item there is nothing to order, so the sort is skipped.
		if (itemsClone.size > 1) {
			// The copy is sorted, so the caller's list keeps its order. The sort is stable, so
			// equal forenames keep their input order.
			itemsClone.sortWith(ForenameComparator())
		}

		//Transform all of them
		for (item in itemsClone) {
			// The output list has the same length as the input, in forename order.
			result.add(StudentManagementItemModel(item))
		}
		return result
	}

	/**
	 * Simple comparator for sorting by forename
	 */
	private inner class ForenameComparator : Comparator<StudentManagementItem> {

		/**
		 * Compare the forenames
		 *
		 * @param lhs           a StudentManagementItem instance
		 * @param rhs           a StudentManagementItem instance
		 * @return an int describing the relative order of the lhs and rhs
		 */
		override fun compare(lhs: StudentManagementItem, rhs: StudentManagementItem): Int {
			//Compare the lower-cased first names
			return compareValues(lhs.forename.lowercase(Locale.US),
				rhs.forename.lowercase(Locale.US))
		}

	}

}
