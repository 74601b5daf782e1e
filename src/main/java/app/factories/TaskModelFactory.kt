/*
 * Builds listeners that open a student's profile, each tied to the fragment given at construction.
 * The generic create casts its model to StudentManagementItemModel, so any other type throws
 * ClassCastException.
 */
package app.factories

import adapter.ItemAction
import adapter.ItemFactory
import app.settings.StudentManagementItemModel
import app.settings.listeners.OpenStudentProfileClickListener
import settings.AddChildHostFragment

public class TaskModelFactory(fragment: AddChildHostFragment) : ItemFactory {
	public open fun create(model: StudentManagementItemModel): OpenStudentProfileClickListener {
		return OpenStudentProfileClickListener(this.fragment, model)
	}

	public override fun create(model: Any): ItemAction {
		return this.create(model as StudentManagementItemModel)
	}

	private val fragment: AddChildHostFragment = fragment
}
