package app.students

import app.nav.schoolsearch.SchoolSearchFragment
import studentsearch.SchoolStudentItem
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent

/**
 * Formats the Student data so that the student groups can be displayed in the student list.
 */

class StudentYearGrouper(private val fragment: SchoolSearchFragment) :
    ListTransformer {
    /**
     * Header text is the raw year value, so years order by the key type's natural order; a String
     * year sorts "10" before "7".
     */
    override fun transformAll(input: List<*>): List<SchoolStudentItem> {
        @Suppress("UNCHECKED_CAST")
        val list = input as List<SchoolSearchStudent>
        // First group all students by their year.
        val groupedYearMap = list.groupBy { it.year }
        // Then order the groups by year and for each group, sort by surname, then add a header item
        // (the year) to the list and then all students in that year group after it.
        return groupedYearMap.toSortedMap().entries.map { yearGroup ->
            mutableListOf<SchoolStudentItem>().apply {
                add(SchoolStudentItem(header = yearGroup.key))
                // A fresh comparator per group is cheap; students with equal surnames keep their
                // input order because sortedWith is stable.
                yearGroup.value.sortedWith(SurnameComparator()).forEach {
                    add(SchoolStudentItem(model = it))
                }
            }
        }.flatten()
    }

    class SurnameComparator : Comparator<SchoolSearchStudent> {
        override fun compare(student0: SchoolSearchStudent, student1: SchoolSearchStudent): Int {
            // compareValues puts a null surname before any non-null one instead of throwing.
            return compareValues(student0.surname, student1.surname)
        }
    }
}
