package app.presenter4

import adapter.ItemFactory
import app.attendance.AttendanceRegisterItem
import app.attendance.listeners.StudentClickListener
import app.register.RegisterFragment

class SessionPresenterFactory(private val fragment: RegisterFragment) :
    ItemFactory<AttendanceRegisterItem> {
    /**
     * Each call makes a new listener bound to the fragment and this model.
     */
    override fun createPresenter(model: AttendanceRegisterItem): StudentClickListener {
        return StudentClickListener(fragment, model)
    }
}
