/*
 * Maps each StudentPraise row to a PointsBreakdownClickListener built from the tab fragment and
 * that praise record.
 */
package presentation.binding

import adapter.ItemAction
import adapter.ItemFactory
import app.kudos.args.KudosTabFragment
import kudos.listeners.PointsBreakdownClickListener
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * This converts StudentPraises in a list to a PointsBreakdownClickListener.
 *
 */
class StudentPraisePresenterFactory(private val fragment: KudosTabFragment) : ItemFactory {
    /**
     * Throws if the item is not a StudentPraise; a new listener is returned on every call, never
     * null.
     */
    override fun create(`object`: Any): ItemAction? = createPresenter(`object` as StudentPraise)
    fun createPresenter(model: StudentPraise): PointsBreakdownClickListener =
            PointsBreakdownClickListener(fragment, model)
}
