/*
 * Turns class groups into a sectioned list. buildItems first filters and sorts a copy of the
 * groups according to the host's sort mode. It then walks the sorted copy and inserts a header
 * model whenever the group label changes. buildHeader supplies that label from the host's context,
 * its show-year preference and whether the group is a favourite. Each group model also gets a
 * style for its place within its section and a favourite flag.
 */
package app.kudos.mapping

import app.kudos.args.ClassGroupHost
import app.kudos.items.ClassGroupModel
import uk.co.pelrevan.android.db.entities.ClassGroup

class ClassGroupMapper(private val fragment: ClassGroupHost) : ClassGroupMapper2 {
    /**
     * The label serves both as section header text and as the grouping key, so groups with equal
     * labels share one section.
     */
    private fun buildHeader(group: ClassGroup, favouriteIds: List<Long>): String {
        return ClassGroupModel.formatGroupLabel(
            group,
            fragment.context,
            fragment.prefs.showYear,
            favouriteIds.contains(group.id)
        )
    }

    override fun buildItems(items: List<ClassGroup>): MutableList<ClassGroupModel> {
        val result = ArrayList<ClassGroupModel>()
        // Filtering and sorting work on this copy, so the caller's list keeps its contents and
        // order.
        val groups = ArrayList(items)
        if (fragment.prefs.sortMode == 0) {
            // favourites first, then by year and name; keeps current classes the user teaches or has as favourites
            val favouriteClassGroupIds: List<Long> = fragment.prefs.user?.favouriteClassGroupIds ?: ArrayList()
            val favouriteIds = ArrayList(favouriteClassGroupIds)
            val groupsIterator = groups.iterator()
            while (groupsIterator.hasNext()) {
                val group = groupsIterator.next()
                val teacherIds = group.getTeacherIds()
                var teaching = false
                var hasStudents = false
                // A group with a non-zero leftAt skips both checks and is removed below. A group
                // with no teacher ids is removed as well, because the favourite lookup only runs
                // inside the teacher loop.
                if (group.leftAt == 0L) {
                    for (teacherId in teacherIds) {
                        if (teacherId == fragment.prefs.currentUserId) {
                            teaching = true
                            break
                        }
                        // each other teacher looks for the group among the remaining favourites
                        val favouriteIdsIterator = favouriteIds.iterator()
                        while (favouriteIdsIterator.hasNext()) {
                            val favouriteId = favouriteIdsIterator.next()
                            val groupId = group.id
                            if (groupId == favouriteId) {
                                hasStudents = true
                                // Consuming the id stops later teachers of this group, and later
                                // groups, from matching it again.
                                favouriteIdsIterator.remove()
                                break
                            }
                        }
                    }
                }
                if (!(teaching || hasStudents)) groupsIterator.remove()
            }
            // For example, a favourite in year 9 sorts ahead of a non-favourite in year 7, and two
            // non-favourites in the same year fall back to name order.
            val favouriteFirstComparator = FavouriteFirstComparator(favouriteClassGroupIds)
            val favouriteThenYearComparator = FavouriteThenYearComparator(favouriteFirstComparator, favouriteClassGroupIds)
            val byNameCaseInsensitiveComparator = ByNameCaseInsensitiveComparator(favouriteThenYearComparator)
            groups.sortWith(byNameCaseInsensitiveComparator)
        } else {
            // list in year order removing non-current classes
            val groupsIterator = groups.iterator()
            while (groupsIterator.hasNext()) {
                val group = groupsIterator.next()
                // Any non-zero leftAt removes the group; in this mode, teaching and favourite
                // status are not checked.
                if (group.leftAt != 0L) groupsIterator.remove()
            }
            val byYearComparator = ByYearComparator()
            val byNameCaseInsensitiveTieComparator = ByNameCaseInsensitiveTieComparator(byYearComparator)
            groups.sortWith(byNameCaseInsensitiveTieComparator)
        }
        val favouriteClassGroupIds: List<Long> = fragment.prefs.user?.favouriteClassGroupIds ?: ArrayList()
        // This is a consumable copy, so each favourite id marks only the first group that carries
        // it.
        val favouriteIds = ArrayList(favouriteClassGroupIds)
        val groupsIterator = groups.iterator()
        var previousHeader = ""
        var i = 0
        while (groupsIterator.hasNext()) {
            val group = groupsIterator.next()
            // i follows the iterator's position so that the next group can be peeked to choose
            // this item's style.
            val nextGroup = if (i < groups.size - 1) groups[i + 1] else null
            val header = buildHeader(group, favouriteClassGroupIds)
            var headerChanged = false
            if (header != previousHeader) {
                result.add(ClassGroupModel(header))
                previousHeader = header
                headerChanged = true
            }
            val groupModel = ClassGroupModel(group)
            // Styles follow the position within a run of equal labels: labels A, A, B give header
            // A, TOP, BOTTOM, header B, ALL_IN_ONE, and a run of three gives TOP, MIDDLE, BOTTOM.
            if (headerChanged) {
                if (nextGroup != null) {
                    val nextHeader = buildHeader(nextGroup, favouriteClassGroupIds)
                    if (nextHeader != previousHeader) groupModel.itemStyle = ClassGroupModel.ClassGroupItemStyle.ALL_IN_ONE
                    else groupModel.itemStyle = ClassGroupModel.ClassGroupItemStyle.TOP
                } else groupModel.itemStyle = ClassGroupModel.ClassGroupItemStyle.ALL_IN_ONE
            } else {
                if (nextGroup != null) {
                    val nextHeader = buildHeader(nextGroup, favouriteClassGroupIds)
                    if (nextHeader != previousHeader) groupModel.itemStyle = ClassGroupModel.ClassGroupItemStyle.BOTTOM
                    else groupModel.itemStyle = ClassGroupModel.ClassGroupItemStyle.MIDDLE
                } else groupModel.itemStyle = ClassGroupModel.ClassGroupItemStyle.BOTTOM
            }
            val favouriteIdsIterator = favouriteIds.iterator()
            while (favouriteIdsIterator.hasNext()) {
                val favouriteId = favouriteIdsIterator.next()
                val id = group.id
                if (id == favouriteId) {
                    groupModel.isFavourite = true
                    favouriteIdsIterator.remove()
                    break
                }
            }
            result.add(groupModel)
            i++
        }
        return result
    }
}
