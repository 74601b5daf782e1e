/*
 * Sends one class row's extracted data and the inverse of its current favourite state to the
 * presenter.
 */
package app.attendance.listeners

import android.view.View
import app.attendance.ClassListItem
import app.attendance.fragments.TeacherClassesFragment
import app.ui.listeners2.BaseClickListener

/**
 * Toggles a Register as a Favourite.
 */
class FavouriteClickListener(
    private val fragment: TeacherClassesFragment,
    private val model: ClassListItem,
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.presenter.updateFavourite(model.extract(), !model.isFavourite)
    }
}
