/*
 * Creates a StudentProfileClickListener for each student-points row, combining the host fragment
 * with the row's own model.
 */
package presentation.binding

import adapter.ItemAction
import adapter.ItemFactory
import app.kudos.items.ClassStudentPointsModel
import com.priritec.kudos.ui.fragments.KudosFragmentHost
import kudos.listeners.StudentProfileClickListener

/**
 * This converts ClassStudentPointsModels in a list to a StudentProfileClickListener.
 *
 */
class SettingsPresenterFactory(private val fragment: KudosFragmentHost) : ItemFactory {
    /**
     * The cast throws when the item is not a ClassStudentPointsModel; each call yields a fresh,
     * non-null listener instance.
     */
    override fun create(`object`: Any): ItemAction? = createPresenter(`object` as ClassStudentPointsModel)

    fun createPresenter(model: ClassStudentPointsModel): StudentProfileClickListener =
            StudentProfileClickListener(fragment, model)

}
