package app.presenter4

import adapter.ItemFactory
import app.attendance.ClassListItem
import app.attendance.listeners.OpenRegisterClickListener
import app.teacher.TeacherClassesFragment

class DetailPresenterFactory(private val fragment: TeacherClassesFragment) :
    ItemFactory<ClassListItem> {
    /**
     * Each call makes a new listener bound to the fragment and this model.
     */
    override fun createPresenter(model: ClassListItem): OpenRegisterClickListener {
        return OpenRegisterClickListener(fragment, model)
    }
}
