/*
 * Item factory for the teacher classes list. Each item is cast to ClassListItem and wrapped in an
 * OpenRegisterClickListener bound to the fragment. Other item types throw ClassCastException.
 */
package app.presenter4

import adapter.ItemFactory
import app.attendance.ClassListItem
import app.attendance.listeners.OpenRegisterClickListener
import app.attendance.fragments.TeacherClassesFragment

class DetailPresenterFactory(private val fragment: TeacherClassesFragment) :
    ItemFactory {
    override fun create(item: Any) = createPresenter(item as ClassListItem)

    fun createPresenter(model: ClassListItem): OpenRegisterClickListener {
        return OpenRegisterClickListener(fragment, model)
    }
}
