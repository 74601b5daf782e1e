/*
 * Builds a StudentYearGrouper around a host whose methods all return null, feeds it three students
 * out of year order, and checks the flat item list it returns: a header item per year, followed by
 * that year's students.
 */
package com.priritec.schoolsearch

import app.nav.schoolsearch.SchoolSearchFragment
import app.students.StudentYearGrouper
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import studentsearch.SchoolStudentItem
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent

/** The student list groups the students under a header per year, years in order, each by surname. */
class StudentYearGrouperTest {

    @Test
    fun studentsComeUnderTheirYearBySurname() {
        val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SchoolSearchFragment::class.java)) { _, _, _ -> null } as SchoolSearchFragment
        val items = StudentYearGrouper(host).transformAll(listOf(
            SchoolSearchStudent(1, "Zoe", "Young", year = "Year 8"),
            SchoolSearchStudent(2, "Amy", "Ward", year = "Year 7"),
            SchoolSearchStudent(3, "Ben", "Okafor", year = "Year 7")
        ))
        // Header items carry a header and the rest are read by surname. Year 8's Young comes first
        // in the input but last in the output, and Okafor comes before Ward within Year 7.
        assertEquals(listOf("Year 7", "Okafor", "Ward", "Year 8", "Young"),
            items.map { (it as SchoolStudentItem).header ?: it.getSurname() })
    }
}
