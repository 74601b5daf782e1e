/*
 * Offers the repeat types from eventsRepository in a bottom sheet, one checkable row per
 * identifier with the current repeatType checked, and shows a badge message when there are none.
 * Labels come from resolveRepeatLabel, which maps known identifiers to string resources. After the
 * sheet is shown the content root is asked to take focus and the keyboard is hidden.
 */
package app.ui.listeners

import android.view.View
import app.reminders.repeat.RepeatTypeSheetItem
import app.ui.listeners2.BaseClickListener
import res.StringRes
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy
import fendaza.ReminderViewModel

internal class RepeatTypeClickListener(private val fragment: ReminderViewModel) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.schoolView
        val editView = fragment.reasonsRepository
        val contentView = editView?.rootView
        // Both the host screen and the edit view's root must exist; otherwise the click is ignored
        // with no message.
        if (activity != null && contentView != null) {
            val items: ArrayList<String>? = fragment.eventsRepository.repeatTypeList
            // True only for a non-null, non-empty list: null yields null, which is not false, and
            // empty yields true, so both go to the badge branch.
            if (items?.isNullOrEmpty() == false) {
                val sheetItems = arrayListOf<BaseBottomSheetItem>()

                // Duplicate identifiers make duplicate rows, each checked if it equals repeatType;
                // a known identifier gets an empty label if schoolView or its context is null at
                // that moment.
                items.forEach { identifier ->
                    val item =
                        RepeatTypeSheetItem(
                            resolveRepeatLabel(
                                identifier
                            ), identifier
                        )
                    item.setChecked(
                        identifier ==
                                fragment.eventsRepository.repeatType)
                    sheetItems.add(item)
                }
                DefaultBottomSheetFragmentLegacy.newInstance(
                    activity.context.resources.getString(StringRes.selectRepeatTypeTitle),
                    sheetItems
                ).show(
                    activity.supportFragmentManager,
                    "ALERT_SELECT_REPEAT_TYPE"
                )

                fragment.reasonsRepository?.rootView?.requestFocus()
                fragment.hideKeyboard()
            } else {
                activity.updateBadge(StringRes.noRepeatTypesMessage, -1)
            }
        }
    }

    // Maps a repeat type identifier to its display label; unknown identifiers are shown as they are.
    private fun resolveRepeatLabel(identifier: String): String =
        when (identifier) {
            "every_day" -> fragment.schoolView?.context?.getString(StringRes.repeatEveryDay) ?: ""
            "week" -> fragment.schoolView?.context?.getString(StringRes.repeatWeek) ?: ""
            "every_two_weeks" -> fragment.schoolView?.context?.getString(StringRes.repeatEveryTwoWeeks) ?: ""
            "every_month" -> fragment.schoolView?.context?.getString(StringRes.repeatEveryMonth) ?: ""
            "every_year" -> fragment.schoolView?.context?.getString(StringRes.repeatEveryYear) ?: ""
            "never" -> fragment.schoolView?.context?.getString(StringRes.repeatNever) ?: ""
            else -> identifier
        }
}
