/*
 * Builds the grouped class list in two steps. First, the session's classFilter picks and orders
 * classes: 0 gives today's classes, 1 gives classes the session user teaches or has favourited,
 * and any other value gives every class whose leftAt is 0. Second, one pass adds a header row
 * whenever the group label changes and styles each class row by its place within its group. The
 * session user's favourite ids affect the filtering, the labels and each row's favourite flag.
 */
package app.attendance.mapping

import app.attendance.groupLabel
import app.attendance.ClassListItem
import app.attendance.fragments.TeacherClassesFragment
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem
import java.util.Locale

class TeacherClassesMapper(
    private val fragment: TeacherClassesFragment
) : TeacherClassesMapperContract {

    /**
     * The label depends on the session's showYear setting and on whether the class id is among the
     * favourites.
     */
    private fun classLabel(item: AttendanceTeacherClassesItem, favouriteClassGroupIds: List<Long>): String? {
        return item.groupLabel(
            fragment.context,
            fragment.session.showYear,
            favouriteClassGroupIds.contains(item.id)
        )
    }

    override fun map(
        items: List<AttendanceTeacherClassesItem>,
        todayItems: List<AttendanceTeacherClassesItem>
    ): List<ClassListItem> {
        val listItems: MutableList<ClassListItem> = ArrayList()
        val filteredClasses: List<AttendanceTeacherClassesItem> =
            if (fragment.session.classFilter == 0) {
                // Today's classes, ordered by lesson start and then by name
                ArrayList(
                    todayItems
                ).sortedWith(
                    compareBy<AttendanceTeacherClassesItem> { item -> item.lessonPeriod?.startMillis }
                        .thenBy { item -> item.name.lowercase(Locale.US) }
                )
            } else if (fragment.session.classFilter == 1) {
                // Classes taught by the user or marked as favourite, favourites first
                ArrayList(
                    items
                ).apply {
                    // A missing user gives an empty list, so only taught classes survive this
                    // filter.
                    val favouriteClassGroupIds = fragment.session.user?.favouriteClassGroupIds ?: ArrayList()
                    // This is a working copy. Each favourite id is removed once matched, so an id
                    // listed once keeps at most one class: the first in input order.
                    val favouritesToFind: MutableList<Long> = ArrayList(favouriteClassGroupIds)
                    val it = iterator()
                    while (it.hasNext()) {
                        val clazz = it.next()
                        val teacherIds = clazz.teacherIds
                        var teacherFound = false
                        var favouriteFound = false
                        // A class with a non-zero leftAt is dropped even if taught or favourited,
                        // because both flags stay false.
                        if (0L == clazz.leftAt) {
                            for (teacherId in teacherIds) {
                                if (teacherId == fragment.session.userId) {
                                    teacherFound = true
                                    break
                                }
                            }
                            // The favourite search runs once per class, whatever its teacher ids.
                            val favouriteIt: MutableIterator<Long?> =
                                favouritesToFind.iterator()
                            while (favouriteIt.hasNext()) {
                                val favouriteId = favouriteIt.next()
                                if (favouriteId == clazz.id) {
                                    favouriteFound = true
                                    favouriteIt.remove()
                                    break
                                }
                            }
                        }
                        if (!(teacherFound || favouriteFound)) {
                            it.remove()
                        }
                    }
                    // False sorts before true, so favourites come first. Favourites get a null
                    // year key and are ordered by name alone, while other classes are ordered by
                    // year and then by name.
                    sortWith(
                        compareBy<AttendanceTeacherClassesItem> { item ->
                            !favouriteClassGroupIds.contains(item.id)
                        }.thenBy { item ->
                            if (!favouriteClassGroupIds.contains(item.id)) item.year else null
                        }.thenBy { item ->
                            item.name.lowercase(Locale.US)
                        }
                    )
                }
            } else {
                // All classes not yet left, ordered by year and then by name
                ArrayList(
                    items
                ).apply {
                    val it = this.iterator()
                    while (it.hasNext()) {
                        val studentClass = it.next()

                        // Any non-zero leftAt removes the class.
                        if (0L != studentClass.leftAt) {
                            it.remove()
                        }
                    }
                    sortWith(
                        compareBy<AttendanceTeacherClassesItem> { item -> item.year }
                            .thenBy { item -> item.name.lowercase(Locale.US) }
                    )
                }
            }
        // Each class's label is compared with this value, and a header is added on every change,
        // including a change to or from null.
        var lastClassLabel: String? = ""
        val favouriteClassGroupIds = fragment.session.user?.favouriteClassGroupIds ?: ArrayList()
        // A separate copy of the favourites is used because ids are removed as rows are flagged;
        // only the first row for each favourite id is marked isFavourite.
        val itemsToHighlightAsFavourites: MutableList<Long?> = ArrayList(favouriteClassGroupIds)
        for ((studentClassIndex, studentClass) in filteredClasses.withIndex()) {
            // The next class decides whether the current group ends at this row.
            val nextStudentClass = if (studentClassIndex < filteredClasses.size - 1)
                filteredClasses[studentClassIndex + 1]
            else
                null
            val currentClassLabel = classLabel(
                studentClass,
                favouriteClassGroupIds
            )
            val realClassHeader = if (currentClassLabel != lastClassLabel) ClassListItem(
                header = currentClassLabel
            ) else null
            lastClassLabel = currentClassLabel
            realClassHeader?.let {
                listItems.add(it)
            }
            val classItem = ClassListItem(studentClass).apply {
                // The style follows from whether this row opened a group and whether the next
                // label differs. Header plus change gives ALL_IN_ONE, header only gives TOP,
                // change only gives BOTTOM, and neither gives MIDDLE. The last row counts as a
                // change. Labels A, A, B give TOP, BOTTOM, ALL_IN_ONE.
                itemStyle = if (null != realClassHeader) {
                    if (null != nextStudentClass) {
                        // Here lastClassLabel already holds this row's label, since it was updated
                        // above.
                        if (classLabel(
                                nextStudentClass,
                                favouriteClassGroupIds
                            ) != lastClassLabel
                        ) {
                            ClassListItem.ItemStyle.ALL_IN_ONE
                        } else {
                            ClassListItem.ItemStyle.TOP
                        }
                    } else {
                        ClassListItem.ItemStyle.ALL_IN_ONE
                    }
                } else {
                    if (null != nextStudentClass) {
                        if (classLabel(
                                nextStudentClass,
                                favouriteClassGroupIds
                            ) != lastClassLabel
                        ) {
                            ClassListItem.ItemStyle.BOTTOM
                        } else {
                            ClassListItem.ItemStyle.MIDDLE
                        }
                    } else {
                        ClassListItem.ItemStyle.BOTTOM
                    }
                }
                val favouritesToFindIt: MutableIterator<Long?> =
                    itemsToHighlightAsFavourites.iterator()
                while (favouritesToFindIt.hasNext()) {
                    val classIdToFind = favouritesToFindIt.next()
                    if (classIdToFind == studentClass.id) {
                        isFavourite = true
                        favouritesToFindIt.remove()
                        break
                    }
                }
            }
            listItems.add(classItem)
        }
        return listItems
    }
}
