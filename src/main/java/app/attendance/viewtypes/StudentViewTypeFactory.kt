package app.attendance.viewtypes

import adapter.ItemAction
import adapter.ItemFactory
import app.attendance.AttendanceRegisterItem
import app.attendance.fragments.RegisterFragment
import app.attendance.listeners.StudentClickListener

/**
 * Gives each student row of a register the listener that selects the student.
 */
class StudentViewTypeFactory(private val fragment: RegisterFragment) : ItemFactory {

    override fun create(item: Any): ItemAction? = StudentClickListener(fragment, item as AttendanceRegisterItem)
}
