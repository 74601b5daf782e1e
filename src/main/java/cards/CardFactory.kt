/*
 * Maps each school student item to the click action that fits the container feature of the search
 * fragment's view model: a kudos profile action, an attendance registers action, or an inert card
 * for an unknown feature.
 */
package cards

import adapter.ItemAction
import adapter.ItemFactory
import app.nav.schoolsearch.SchoolSearchFragment
import app.navigation2.ContainerFeature
import app.ui.listeners5.AttendanceRegistersClickListener
import app.ui.listeners5.KudosStudentProfileClickListener
import studentsearch.SchoolStudentItem

class CardFactory(private val fragment: SchoolSearchFragment): ItemFactory {

    override fun create(item: Any): ItemAction {
        // Any item that is not a SchoolStudentItem throws ClassCastException here.
        val model = item as SchoolStudentItem

        when (fragment.viewModel.containerFeature) {
            ContainerFeature.KUDOS -> {
                return KudosStudentProfileClickListener(fragment, model)
            }
            ContainerFeature.ATTENDANCE -> {
                return AttendanceRegistersClickListener(fragment, model)
            }
            ContainerFeature.UNKNOWN -> {
                return UnknownCard()
            }
        }
    }

    class UnknownCard : ItemAction
}
