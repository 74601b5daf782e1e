package app.lists

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.discussion.factory.DiscussionItemFactory
import app.format.DateFormats
import app.ids.ResourceIdsC
import app.recycler.decor.StickyHeaderDecoration
import app.repository3.TimetableScheduleItem
import app.ui.adapters.ViewHolderFactoryAdapter
import lists.headers.SectionHeaderView
import lists.selection.TaskSelectionListener
import app.navigation4.DimenRes
import timetables.TaskListFragment

/**
 * List controller whose items are grouped under sticky section headers
 * @param partial TaskListFragment of this controller
 *
 * @param inflater LayoutInflater to use to generate the views
 * @param container ViewGroup in which the views will be rendered
 */
open class PartialListController
/**
 * Create a new instance
 *
 * @param partial TaskListFragment
 * @param inflater LayoutInflater
 * @param container ViewGroup
 */
	(partial: TaskListFragment, inflater: LayoutInflater, container: ViewGroup?) : TimetableWeekView(partial, inflater, container), TaskSelectionListener {

	override fun createDecorationSettings(): StickyHeaderDecoration.SectionCallback {
		return object : StickyHeaderDecoration.SectionCallback {
			override fun isSectionHeader(position: Int): Boolean {
				val currentAdapter = adapter
				if (currentAdapter != null) {
					try {
						// Only a non-null header marks a section start. An item without one, or a
						// null item, is not a header.
						currentAdapter.itemAt(position)?.header?.apply {
							return true
						}
					} catch (e: IndexOutOfBoundsException) {
						// A position outside the adapter range counts as not a header rather than
						// throwing.
						return false
					}
				}
				return false
			}

			override fun getSectionName(headerView: View, position: Int, withHeader: Boolean): String {
				//When we get the section name, we must create and return the String
				//this requires us to set it as a different Date
				//But we need to maintain the other fields
				//So just copy the whole thing, but change the header
				var date: String = ""
				// The holder wraps the header view that is passed in, so binding it redraws that
				// view.
				val holder = SectionHeaderView(headerView)
				val currentAdapter = adapter
				if (null != currentAdapter) {
					var item: TimetableScheduleItem? = null
					try {
						// An out-of-range position leaves item null, and an empty string is then
						// returned.
						item = currentAdapter.itemAt(position)
					} catch (e: IndexOutOfBoundsException) {
					}

					if (null != item) {
						date = DateFormats.formats.formatRange(item.dayDate, item.timeZone).toString()
						// The item is copied field by field with only the header changed, so the
						// adapter's own item is never modified. The header is null when withHeader
						// is false.
						val i = TimetableScheduleItem(item.key, if (withHeader) date else null,
							item.lessonId, item.timeZone, item.room, item.endDateTime,
							item.startDateTime, item.teacherTitle, item.teacherSurname,
							item.classGroupId, item.classGroupSubject, item.classGroupName,
							item.url, item.classTasks, item.dayOrder, item.dayDate,
							item.dayLessonCount, item.weekOrder, item.weekStartDate,
							item.nextWeekStartDate, item.prevWeekStartDate, item.timetableRequestDate,
							item.timetableFirstDayOfWeekDate, item.timetableEarliestRequestDate,
							item.timetableLatestRequestDate, item.isBoundary,
							item.isEvent, item.eventName, item.eventType,
							item.eventStartDate, item.eventEndDate)
						// The view is bound either way, but the formatted date is returned
						// whatever withHeader is.
						holder.bind(i, position, null)
					}
				}

				return date
			}

			/**
			 * Header height and end padding are zero, and only the sticky height and start padding
			 * come from dimensions.
			 */
			override fun getHeaderHeight(context: Context): Int {
				return 0
			}

			override fun getEndPadding(context: Context): Int {
				return 0
			}

			override fun getHeaderLayoutId(): Int {
				return ResourceIdsC.b
			}

			override fun getStickyHeight(context: Context): Int {
				return context.resources.getDimensionPixelSize(DimenRes.f)
			}

			override fun getStartPadding(context: Context): Int {
				return context.resources.getDimensionPixelSize(DimenRes.g)
			}

		}
	}

	override fun createAdapter(): ViewHolderFactoryAdapter {
		// This cast throws if partial is not a TaskListFragment.
		val factory = DiscussionItemFactory(partial as TaskListFragment)
		return ViewHolderFactoryAdapter(factory)
	}
}
