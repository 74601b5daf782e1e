/*
 * Narrows a list of class groups to the presenter's current mode, then wraps each survivor in a
 * FavouriteMyClassItem with its favourite flag set. A class counts as current when leftAt is 0.
 * filter copies the input before filterState removes entries in place, so the caller's list is
 * untouched. filterState uses one of four rules: leavers only when the presenter has a selection;
 * otherwise, by position, current classes of the selected teacher (0), current favourites (1), or
 * all current classes (any other position). Every element must be a ClassGroup, or a cast fails.
 */
package myclasses.filter

import app.myclasses.parcel.FavouriteMyClassItem
import app.myclasses.ui2.MyClassesPresenter
import uk.co.pelrevan.android.db.entities.ClassGroup as MyClassesItem

/**
 * This operates on a list of MyClassesItems, removes the ones that do not match the presenter's
 * selection state and wraps the rest, marking the user's favourite classes.
 *
 */
class MyClassesFilter(private val fragmentModel: MyClassesPresenter) : ItemFilter {
    /**
     * Survivors keep their input order; each is wrapped exactly once.
     */
    override fun filter(items: MutableList<Any>): MutableList<Any> {
        val filteredItems = ArrayList<Any>()
        // Passing a copy keeps filterState's in-place removals off the caller's list.
        val allItems = filterState(ArrayList(items))
        // A null user gives no favourites. This list is consumed: a matched id is removed, so with
        // favourites [5, 9] and items 9 then 5, both items are marked and the list ends empty, and
        // a later item with a repeated id stays unmarked.
        val favouriteIds = ArrayList(fragmentModel.user?.getFavouriteClassGroupIds() ?: emptyList<Long>())
        for (models in allItems) {
            val model = FavouriteMyClassItem(models as MyClassesItem)
            val favouriteIterator = favouriteIds.iterator()
            while (favouriteIterator.hasNext()) {
                val favouriteId = favouriteIterator.next()
                val id = models.id
                // Null ids in the favourites list never match.
                if (favouriteId != null && id == favouriteId) {
                    model.isFavourite = true
                    favouriteIterator.remove()
                    break
                }
            }
            filteredItems.add(model)
        }
        return filteredItems
    }

    private fun filterState(allItems: MutableList<Any>): MutableList<Any> {
        // A selection takes precedence, so the position is ignored whenever hasSelection is true.
        if (fragmentModel.hasSelection()) { // only classes that have been left
            val iterator = allItems.iterator()
            while (iterator.hasNext()) {
                val leavers = iterator.next() as MyClassesItem
                if (leavers.leftAt == 0L) {
                    iterator.remove()
                }
            }
        } else {
            if (fragmentModel.getPosition() == 0) { // current classes of the selected teacher
                val iterator = allItems.iterator()
                while (iterator.hasNext()) {
                    val lesson = iterator.next() as MyClassesItem
                    val lessonTeacherIds = lesson.getTeacherIds()
                    var remove = true
                    // A class that has been left is dropped whatever its teachers are; a current
                    // class with teacher ids [3, 7] is kept when the selected id is 7.
                    if (lesson.leftAt == 0L) {
                        for (teacherId in lessonTeacherIds) {
                            if (teacherId == fragmentModel.getSelectedId()) {
                                remove = false
                                break
                            }
                        }
                    }
                    if (remove) {
                        iterator.remove()
                    }
                }
            } else if (fragmentModel.getPosition() == 1) { // current favourite classes
                // A separate copy, consumed as it matches, so when two classes share an id only
                // the first one is kept.
                val favouriteIds = ArrayList(fragmentModel.user?.getFavouriteClassGroupIds() ?: emptyList<Long>())
                val iterator = allItems.iterator()
                while (iterator.hasNext()) {
                    val myClassesItem = iterator.next() as MyClassesItem
                    var remove = true
                    if (myClassesItem.leftAt == 0L) {
                        val favouriteIterator = favouriteIds.iterator()
                        while (favouriteIterator.hasNext()) {
                            val favouriteId = favouriteIterator.next()
                            val id = myClassesItem.id
                            if (favouriteId != null && id == favouriteId) {
                                favouriteIterator.remove()
                                remove = false
                                break
                            }
                        }
                    }
                    if (remove) {
                        iterator.remove()
                    }
                }
            } else { // only current classes
                // Covers every position other than 0 and 1.
                val iterator = allItems.iterator()
                while (iterator.hasNext()) {
                    val myClassesItem = iterator.next() as MyClassesItem
                    if (myClassesItem.leftAt != 0L) {
                        iterator.remove()
                    }
                }
            }
        }
        // This is the same list instance that was passed in, now shortened.
        return allItems
    }
}
