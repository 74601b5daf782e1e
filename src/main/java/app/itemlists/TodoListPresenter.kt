package app.itemlists

import app.format.DateFormats
import app.workset.models.ToDoListItemModel
import app.screen.WorksetSubmissionView
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.ToDoItem

class TodoListPresenter(private val fragment: WorksetSubmissionView) : AssignmentListContract {

    override fun buildItems(items: List<Any>): List<Any> {
        // Captures the time once, so every day range below uses the same now.
        val now = System.currentTimeMillis()
        val wrapped = mutableListOf<Any>()

        // 0: undated and upcoming items grouped by day, 1: items due up to yesterday, newest first,
        // 2: like 1 but without completed items
        when (fragment.eventsRepository.tabPosition) {
            0 -> buildForList(items, now, wrapped)
            1 -> buildForReverse(items, now, wrapped)
            2 -> buildForDescending(items, now, wrapped)
        }

        // An unmatched tab position leaves wrapped empty.
        return wrapped
    }

    private fun buildForList(items: List<Any>, now: Long, wrapped: MutableList<Any>) {
        // Strict comparisons exclude items due exactly on a period bound. Items with dueOn 0 are
        // kept for the no-due-date section.
        val filtered = items.filterIsInstance<ToDoItem>().filter { todo ->
            val startMillis = fragment.eventsRepository.period?.startMillis ?: 0L
            val endMillis = fragment.eventsRepository.period?.endMillis ?: Long.MAX_VALUE
            (startMillis < todo.dueOn && endMillis > todo.dueOn) || todo.dueOn == 0L
        }.toMutableList()

        // Sorts ascending by dueOn with a case-insensitive title tie-break, so dueOn 0 items lead
        // the list.
        filtered.sortWith(compareBy<ToDoItem>(DueOnKeySelector::dueOn, TitleKeySelector::sortTitle))

        var lastHeaderDate = 0L
        var headerShortText: CharSequence?

        val unixNow = now
        val startEndToday = longArrayOf(0,0)
        DateFormats.fillDayBounds(unixNow, startEndToday)

        val startEndTomorrow = longArrayOf(0,0)
        // Tomorrow's bounds come from now plus one day in milliseconds.
        DateFormats.fillDayBounds(unixNow + 24 * 60 * 60 * 1000, startEndTomorrow)

        var previousHeaderEndMillis: Long
        val startEndDate = longArrayOf(0,0)
        DateFormats.fillDayBounds(unixNow, startEndDate)
        // Because the threshold begins at today's start, the first dated item kept gets a header.
        previousHeaderEndMillis = startEndDate[0]


        var shownNoDate = false
        for (todoDue in filtered) {
            // Completed items are hidden only when the incomplete-only filter is on.
            if ((fragment.eventsRepository.isIncompleteOnlyFilterEnabled) && todoDue.isCompleted) continue

            if (todoDue.dueOn == 0L) {
                // shownNoDate ensures that only one no-due-date header is written.
                if (!shownNoDate) {
                    val nodateStr = fragment.context?.getString(StringIds.noDueDate)
                    wrapped.add(ToDoListItemModel(header = nodateStr))
                    shownNoDate = true
                }
                wrapped.add(ToDoListItemModel(model = todoDue))
            }

            // Items due before today's start are left out, and dueOn 0 items fall below it too, so
            // none are added twice.
            if (todoDue.dueOn >= startEndToday[0]) {
                // Worked case: with today spanning S to E, an item at S+1h gets the today header
                // and the threshold becomes E+1. A second item at S+9h is below E+1 and shares
                // that header.
                if (todoDue.dueOn >= previousHeaderEndMillis) {
                    headerShortText = when {
                        todoDue.dueOn >= startEndToday[0] && todoDue.dueOn <= startEndToday[1] -> fragment.context?.getString(StringIds.today)
                        todoDue.dueOn >= startEndTomorrow[0] && todoDue.dueOn <= startEndTomorrow[1] -> fragment.context?.getString(StringIds.tomorrow)
                        else -> DateFormats.formatDateWithSuffix(todoDue.dueOn)
                    }
                    wrapped.add(ToDoListItemModel(header = headerShortText))
                    lastHeaderDate = todoDue.dueOn
                    val newRange = longArrayOf(0, 0)
                    DateFormats.fillDayBounds(lastHeaderDate, newRange)
                    // Adding 1 lets any item after this day's end reach the threshold and start a
                    // new header.
                    previousHeaderEndMillis = newRange[1] + 1
                }
                wrapped.add(ToDoListItemModel(model = todoDue))
            }
        }
    }

    private fun buildForReverse(items: List<Any>, now: Long, wrapped: MutableList<Any>) {
        val filtered = items.filterIsInstance<ToDoItem>().filter { todo ->
            val startMillis = fragment.eventsRepository.period?.startMillis ?: 0L
            val endMillis = fragment.eventsRepository.period?.endMillis ?: Long.MAX_VALUE
            (startMillis < todo.dueOn && endMillis > todo.dueOn)
        }.toMutableList()

        // Sorts the latest dueOn first, and items due at the same moment by lowercased title.
        filtered.sortWith(
            TitleTieBreakComparator(
                ReverseDueOnComparator()
            )
        )

        val unixNow = now
        val startEndYesterday = longArrayOf(0,0)
        DateFormats.fillDayBounds(unixNow - 24 * 60 * 60 * 1000, startEndYesterday)

        val yesterdayRange = longArrayOf(0,0)
        DateFormats.fillDayBounds(unixNow - 24 * 60 * 60 * 1000, yesterdayRange)
        // Using yesterday's end as the threshold means the first item within range is headed.
        var previousHeaderEndMillis: Long = yesterdayRange[1]

        for (todoDue in filtered) {
            // Only items due no later than the end of yesterday are listed.
            if (todoDue.dueOn > yesterdayRange[1]) continue

            // Example: the first item at yesterday 18:00 gets the yesterday header, and the
            // threshold drops to just before yesterday's start. A second item at yesterday 07:00
            // gets no header, and an item from two days ago gets its formatted date.
            if (todoDue.dueOn <= previousHeaderEndMillis) {
                when {
                    todoDue.dueOn >= startEndYesterday[0] && todoDue.dueOn <= startEndYesterday[1] ->
                        wrapped.add(ToDoListItemModel(header = fragment.context?.getString(StringIds.yesterday)))
                    else ->
                        wrapped.add(ToDoListItemModel(header = DateFormats.formatDateWithSuffix(todoDue.dueOn)))
                }

                val newRange = longArrayOf(0, 0)
                DateFormats.fillDayBounds(todoDue.dueOn, newRange)
                // Moving the threshold below this day's start keeps the rest of this day
                // headerless.
                previousHeaderEndMillis = newRange[0] - 1
            }
            wrapped.add(ToDoListItemModel(model = todoDue))
        }
    }

    /**
     * Lists past items like buildForReverse but leaves out completed ones, regardless of
     * isIncompleteOnlyFilterEnabled.
     */
    private fun buildForDescending(items: List<Any>, now: Long, wrapped: MutableList<Any>) {
        val filtered = items.filterIsInstance<ToDoItem>().filter { todo ->
            val startMillis = fragment.eventsRepository.period?.startMillis ?: 0L
            val endMillis = fragment.eventsRepository.period?.endMillis ?: Long.MAX_VALUE
            (startMillis < todo.dueOn && endMillis > todo.dueOn)
        }.toMutableList()

        // DueOnDescComparator orders the items newest first, and the wrapper orders equal dueOn
        // values by title.
        filtered.sortWith(TitleTieBreakDescComparator(DueOnDescComparator()))

        val unixNow = now
        val startEndYesterday = longArrayOf(0,0)
        DateFormats.fillDayBounds(unixNow - 24 * 60 * 60 * 1000, startEndYesterday)

        val yesterdayRange = longArrayOf(0,0)
        DateFormats.fillDayBounds(unixNow - 24 * 60 * 60 * 1000, yesterdayRange)
        var previousHeaderEndMillis: Long = yesterdayRange[1]

        for (todoDue in filtered) {
            // Excludes items after yesterday's end, and completed items.
            if (todoDue.dueOn > yesterdayRange[1] || todoDue.isCompleted) continue

            if (todoDue.dueOn <= previousHeaderEndMillis) {
                when {
                    todoDue.dueOn >= startEndYesterday[0] && todoDue.dueOn <= startEndYesterday[1] ->
                        wrapped.add(ToDoListItemModel(header = fragment.context?.getString(StringIds.yesterday)))
                    else ->
                        wrapped.add(ToDoListItemModel(header = DateFormats.formatDateWithSuffix(todoDue.dueOn)))
                }

                val newRange = longArrayOf(0, 0)
                DateFormats.fillDayBounds(todoDue.dueOn, newRange)
                // The next header appears only once an item comes from an earlier day.
                previousHeaderEndMillis = newRange[0] - 1
            }
            wrapped.add(ToDoListItemModel(model = todoDue))
        }
    }
}
