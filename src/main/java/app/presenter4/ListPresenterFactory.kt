package app.presenter4

import adapter.ItemFactory
import app.attendance.ClassListItem
import app.attendance.listeners.FavouriteClickListener
import app.teacher.TeacherClassesFragment

class ListPresenterFactory(private val fragment: TeacherClassesFragment) :
    ItemFactory<ClassListItem> {
    /**
     * Each call makes a new listener bound to the fragment and this model.
     */
    override fun createPresenter(model: ClassListItem): FavouriteClickListener {
        return FavouriteClickListener(fragment, model)
    }
}
