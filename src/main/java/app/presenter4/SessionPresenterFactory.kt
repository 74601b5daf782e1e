/*
 * Item factory for the register. Each item is cast to AttendanceRegisterItem and wrapped in a
 * StudentClickListener bound to the fragment. Other types throw ClassCastException.
 */
package app.presenter4

import adapter.ItemFactory
import app.attendance.AttendanceRegisterItem
import app.attendance.listeners.StudentClickListener
import app.attendance.fragments.RegisterFragment

class SessionPresenterFactory(private val fragment: RegisterFragment) :
    ItemFactory {
    override fun create(model: Any): StudentClickListener {
        return StudentClickListener(fragment, model as AttendanceRegisterItem)
    }
}
