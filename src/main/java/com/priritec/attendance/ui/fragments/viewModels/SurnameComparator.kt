/*
 * Sorts attendance registers by student surname.
 */
package com.priritec.attendance.ui.fragments.viewModels

import uk.co.pelrevan.android.db.entities.AttendanceRegister

/**
 * Orders attendance registers by student surname.
 */
class SurnameComparator : Comparator<AttendanceRegister> {

    override fun compare(register1: AttendanceRegister, register2: AttendanceRegister): Int {
        // compareValues puts a null surname before any non-null one; otherwise it uses the
        // surnames' natural order.
        return compareValues(register1.studentSurname, register2.studentSurname)
    }
}
