/*
 * Opens a bottom sheet for choosing a repeat type, with one item per type from the events
 * repository and the current type ticked. The sheet is reached through the navigator as a
 * BottomSheetFragmentIntent wrapping BottomSheetArgs. After each click, showError is called on the
 * getReasonsRepository result.
 */
package app.ui.listeners4

import android.view.View
import app.navigation2.BottomSheetArgs
import app.navigation5.Navigator
import app.resources.WorksetStrings
import app.screen.WorksetPresenters
import app.ui.listeners2.BaseClickListener
import app.allevik.RepeatTypeSheetItem
import uk.co.pelrevan.android.models.RepeatType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent

class RepeatTypeSheetClickListener(
    private val fragment: WorksetPresenters
) : BaseClickListener(), View.OnClickListener {

    private fun buildRepeatTypeItems(): List<BaseBottomSheetItem> {
        val repeatTypes: List<RepeatType> = fragment.getEventsRepository().getRepeatTypes()
        val selectedType = fragment.getEventsRepository().getRepeatType()

        // Items are ticked by equality with getRepeatType, so a null or unlisted current type
        // leaves every item unticked; an empty type list gives an empty sheet.
        return repeatTypes
            .map { repeatType ->
                RepeatTypeSheetItem(
                    repeatType
                ).apply {
                    setChecked(
                        repeatType == selectedType
                    )
                }
            }
    }

    private fun showRepeatTypeSheet(
        items: List<BaseBottomSheetItem>
    ) {
        val dataAccessId = fragment.getEventsRepository().dataAccessId
        // title is null when getSchoolView or its context is null.
        val title = fragment.getSchoolView()?.context?.resources?.getString(
            WorksetStrings.REPEAT_TYPE_TITLE
        )

        val bottomSheetArgs = BottomSheetArgs(
            /* dataAccessId = */ dataAccessId,
            title,
            /* items = */ items
        )

        val intent = BottomSheetFragmentIntent(
            bottomSheetArgs
        )

        val navigator: Navigator? = fragment.getNavigationController()
        // Without a navigation controller, nothing is shown.
        navigator?.apply {
            navigateTo(
                /* intent = */ intent
            )
        }
    }

    override fun onClick(
        view: View?
    ) {
        showRepeatTypeSheet(
            items = buildRepeatTypeItems()
        )

        fragment.getReasonsRepository()?.run {
            showError()
        }
    }
}
