/*
 * Turns stored timetable documents into a flat list of schedule items for an Android paging list,
 * loading one document per page. Each document key is expected to hold a date in its fourth
 * underscore-separated part. A paging request splits an item key at "+" into a document key and an
 * item index, moves that date by weekOffset weeks, and has loadItems resolve the document and
 * flatten its weeks, events, days and lessons into items. When the neighbouring document yields
 * nothing, the current item and the paging callback are passed to boundaryCallback.
 */
package app.timetable

import android.text.format.DateUtils
import android.util.LongSparseArray
import androidx.paging.ItemKeyedDataSource
import app.format.DateFormats
import app.repository3.ResourceRepository
import app.repository3.TimetableScheduleItem
import app.resolve.Resolver
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Timetable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

// Builds timetable schedule items from stored timetable documents, keyed as "<document key>+<item index>"
class TimetablePagingSource(private val documentStorage: Resolver,
                            private val boundaryCallback: ResourceRepository.ResourceListener,
                            private val usePeriodId: Boolean,
                            private val weekOffset: Int) : ItemKeyedDataSource<String, TimetableScheduleItem>() {
	override fun getKey(item: TimetableScheduleItem): String = keyOf(item)

	override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<TimetableScheduleItem>) {
		// A key with exactly one "+" yields an item index; any other shape passes -1, and a
		// non-numeric index makes toInt throw.
		val keyParts = params.key.split("+")

		if (keyParts.isNotEmpty()) {
			val data = loadAfter(key = keyParts[0], sourceIndex = if (keyParts.size == 2) {
				keyParts[1].toInt()
			}
			else -1, requestedLoadSize = params.requestedLoadSize)

			if (data.isNotEmpty()) {
				callback.onResult(data)
			}
			else {
				// An empty neighbouring page reloads the current key's own document to find its
				// item for onResourceAdded. If that item is gone too, the callback still gets the
				// empty list.
				findItem(params.key)?.let { boundaryCallback.onResourceAdded(it, callback) } ?: callback.onResult(data)
			}
		}
	}

	override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<TimetableScheduleItem>) {
		val keyParts = params.key.split("+")

		if (keyParts.isNotEmpty()) {
			val data = loadBefore(key = keyParts[0], sourceIndex = if (keyParts.size == 2) {
				keyParts[1].toInt()
			}
			else -1, requestedLoadSize = params.requestedLoadSize)

			if (data.isNotEmpty()) {
				callback.onResult(data)
			}
			else {
				// Mirrors loadAfter, but the edge is reported through onResourceRemoved.
				findItem(params.key)?.let { boundaryCallback.onResourceRemoved(it, callback) } ?: callback.onResult(data)
			}
		}
	}

	override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<TimetableScheduleItem>) {
		// With no requested key the list is empty, so nothing is loaded here. An item key loads
		// the document weekOffset weeks later, as in loadAfter, while a bare document key loads
		// that document itself.
		val keyParts = params.requestedInitialKey?.split("+") ?: mutableListOf()

		if (keyParts.isNotEmpty()) {
			callback.onResult(
					loadAfter(
							key = keyParts[0], sourceIndex = if (keyParts.size == 2) {
						keyParts[1].toInt()
					}
					else -1, requestedLoadSize = params.requestedLoadSize
					)
			)
		}
	}

	fun keyOf(item: TimetableScheduleItem): String = item.key

	private fun loadAfter(key: String, sourceIndex: Int, requestedLoadSize: Int): MutableList<TimetableScheduleItem> {
		val dateFormat = DateFormats.dateFormat()
		val keyParts = key.split("_")
		// The key needs at least four "_" parts. Any parts after the fourth are dropped when the
		// key is rebuilt below.
		val requestDate = dateFormat.parse(keyParts[3])
		// For example, weekOffset = 2 adds 2 × 604,800,000 ms, which is 14 days. A bare document
		// key (index -1) keeps its own date.
		val loadedRequestDate = if (sourceIndex == -1) Date(requestDate.time) else Date(requestDate.time + weekOffset * DateUtils.WEEK_IN_MILLIS)

		return loadItems("${keyParts[0]}_${keyParts[1]}_${keyParts[2]}_${dateFormat.format(loadedRequestDate)}")
	}

	private fun loadBefore(key: String, sourceIndex: Int, requestedLoadSize: Int): MutableList<TimetableScheduleItem> {
		val dateFormat = DateFormats.dateFormat()
		val keyParts = key.split("_")
		val requestDate = dateFormat.parse(keyParts[3])
		// Unlike loadAfter, this shifts back by weekOffset weeks even when there is no item index.
		val loadedRequestDate = Date(requestDate.time - weekOffset * DateUtils.WEEK_IN_MILLIS)

		return loadItems("${keyParts[0]}_${keyParts[1]}_${keyParts[2]}_${dateFormat.format(loadedRequestDate)}")
	}

	private fun findItem(key: String): TimetableScheduleItem? {
		// Regenerates the whole document and matches the full key. Item indexes are counters, not
		// list positions, so an index lookup would not work.
		return loadItems(key = key.split("+")[0]).find { it.key == key }
	}

	private fun loadItems(key: String): MutableList<TimetableScheduleItem> {
		// Go back to the Monday of the current week
		val calendar = Calendar.getInstance()
		// This takes at most six steps back. On a Monday it doesn't move.
		while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			calendar.add(Calendar.DATE, -1)
		}

		// The boundary check near the end of loadItems compares against this value. Both sides
		// come from getDayStartMillis in GMT, so exact equality can hold.
		val startOfWeekMillis = DateFormats.getDayStartMillis(calendar.time, TimeZone.getTimeZone("GMT"))

		val lessons = ArrayList<TimetableScheduleItem>()

		// An unresolved document gives an empty list, which the load methods treat as the edge of
		// the data.
		documentStorage.resolve(key)?.let { document ->
			val timetable = Timetable.fromDocument(document, if (usePeriodId) TimeZone.getTimeZone("GMT") else TimeZone.getDefault())
			val dateFormat = DateFormats.dateFormat()
			val keyParts = key.split("_")
			// Item keys carry the timetable's own requestDate, not the date from the key that was
			// asked for.
			val childKey = "${keyParts[0]}_${keyParts[1]}_${keyParts[2]}_${dateFormat.format(timetable.requestDate)}"

			timetable.weeks?.let { weeks ->
				var itemIndex = 0

				// itemIndex runs across all weeks of the document. This keeps every key within one
				// document distinct.
				for (week in weeks.sortedBy { it.order }) {
					// Events are bucketed by GMT day start and are only emitted when a day of this
					// same week has a matching start. Either way, each event period uses up an
					// index, so emitted keys can skip numbers.
					val eventsByDay = LongSparseArray<MutableList<TimetableScheduleItem>>()

					week.events?.let { weekEvents ->
						for (event in weekEvents.sortedBy { it.startsAtDate }) {
							// A missing start or end falls back to 0L, the epoch.
							val startDate = event.startsAtDate ?: 0L
							val startMillis = DateFormats.getDayStartMillis(startDate, TimeZone.getTimeZone("GMT"))
							val endDate = event.endsAtDate ?: 0L
							val endMillis = DateFormats.getDayStartMillis(endDate, TimeZone.getTimeZone("GMT"))

							// A forward range is split into the periods returned by
							// getDailyPeriods. This lets a multi-day event produce one item per
							// period, each with its own index. An inverted range is kept as one
							// period.
							if (startMillis <= endMillis) {
								DateFormats.getDailyPeriods(startMillis, endMillis, TimeZone.getTimeZone("GMT"))
							}
							else {
								listOf(
										Period(startMillis, endMillis)
								)
							}.forEach { period ->

								val dayHeader = DateFormats.formatDateWithSuffix(period.startMillis, TimeZone.getDefault()).toString()
								// The header goes only on the first event item of a day.
								val eventBucket = eventsByDay.get(period.startMillis) ?: ArrayList()
								// Events are numbered before the week's lessons. An event on a
								// late day can therefore have a lower index than a lesson on an
								// earlier day.
								val eventKey = "${childKey}+${itemIndex}"

								eventBucket.add(
										TimetableScheduleItem(
												key = eventKey,
												header = if (eventBucket.isEmpty()) dayHeader else null,
												lessonId = 0L,
												timeZone = event.timeZone,
												room = "",
												endDateTime = 0L,
												startDateTime = 0L,
												teacherTitle = "",
												teacherSurname = "",
												classGroupId = 0L,
												classGroupSubject = "",
												classGroupName = "",
												url = "",
												classTasks = ArrayList<Any>(),
												dayOrder = 0,
												dayDate = period.startMillis,
												dayLessonCount = 0,
												weekOrder = week.order,
												weekStartDate = week.startDate ?: Date(0),
												nextWeekStartDate = week.nextWeekStartDate ?: Date(0),
												prevWeekStartDate = week.prevWeekStartDate ?: Date(0),
												timetableRequestDate = timetable.requestDate ?: Date(0),
												timetableFirstDayOfWeekDate = timetable.firstDayOfWeekDate ?: Date(0),
												timetableEarliestRequestDate = timetable.earliestRequestDate ?: Date(0),
												timetableLatestRequestDate = timetable.latestRequestDate ?: Date(0),
												isBoundary = false,
												isEvent = true,
												eventName = event.name ?: "",
												eventType = event.eventType ?: "",
												eventStartDate = event.startsAtDate ?: 0L,
												eventEndDate = event.endsAtDate ?: 0L
										)
								)

								// The bucket is put back every time because a new list created for
								// a missing day isn't stored until this call.
								eventsByDay.put(period.startMillis, eventBucket)
								itemIndex++
							}
						}
					}

					// Lessons
					week.days?.let { days ->
						for (day in days.sortedBy { it.order }) {
							// Uses the same GMT day-start rule as the event buckets, so the lookup
							// only matches when both dates fall on the same GMT day.
							val dayMillis = DateFormats.getDayStartMillis(day.date ?: 0L, TimeZone.getTimeZone("GMT"))
							val dayEvents = eventsByDay.get(dayMillis) ?: ArrayList()
							// A day's events come before its lessons. For one event and two
							// lessons on a day, the event is indexed 0 in the first pass and
							// carries the header. The lessons then take later indexes without a
							// header.
							dayEvents.forEach { lessons.add(it) }

							val dayHeader = DateFormats.formatDateWithSuffix(day.date ?: 0L, day.timeZone).toString()

							val dayLessons = day.lessons
							if (dayLessons != null && dayLessons.isNotEmpty()) {
								dayLessons.sortedBy { it.startDateTime }.forEachIndexed { lessonIndex, lesson ->
									var id = lesson.id

									// With usePeriodId the item's lessonId is the lesson's
									// periodId, and the document was parsed in GMT.
									if (usePeriodId) {
										id = lesson.periodId
									}

									val lessonKey = "${childKey}+${itemIndex}"

									// Only the first lesson by start time gets the day header, and
									// only when no event on that day already took it.
									lessons.add(
											TimetableScheduleItem(
													key = lessonKey,
													header = if (lessonIndex == 0 && dayEvents.isEmpty()) dayHeader else null,
													lessonId = id,
													timeZone = lesson.timeZone,
													room = lesson.room ?: "",
													endDateTime = lesson.endDateTime ?: 0L,
													startDateTime = lesson.startDateTime ?: 0L,
													teacherTitle = lesson.teacherTitle ?: "",
													teacherSurname = lesson.teacherSurname ?: "",
													classGroupId = lesson.classGroupId,
													classGroupSubject = lesson.classGroupSubject ?: "",
													classGroupName = lesson.classGroupName ?: "",
													url = lesson.url ?: "",
													classTasks = lesson.classTasks ?: ArrayList<Any>(),
													dayOrder = day.order,
													dayDate = day.date ?: 0L,
													dayLessonCount = day.lessons?.size ?: 0,
													weekOrder = week.order,
													weekStartDate = week.startDate ?: Date(0),
													nextWeekStartDate = week.nextWeekStartDate ?: Date(0),
													prevWeekStartDate = week.prevWeekStartDate ?: Date(0),
													timetableRequestDate = timetable.requestDate ?: Date(0),
													timetableFirstDayOfWeekDate = timetable.firstDayOfWeekDate ?: Date(0),
													timetableEarliestRequestDate = timetable.earliestRequestDate ?: Date(0),
													timetableLatestRequestDate = timetable.latestRequestDate ?: Date(0),
													isBoundary = false,
													isEvent = false,
													eventName = "",
													eventType = "",
													eventStartDate = 0L,
													eventEndDate = 0L
											)
									)
									// Every lesson consumes one index, so keys within a document
									// stay distinct.
									itemIndex++
								}
							}
							else {
								// Empty day
								lessons.add(
										TimetableScheduleItem(
												key = "${childKey}+${itemIndex}",
												header = if (dayEvents.isEmpty()) dayHeader else null,
												lessonId = 0L,
												timeZone = day.timeZone,
												room = "",
												endDateTime = 0L,
												startDateTime = 0L,
												teacherTitle = "",
												teacherSurname = "",
												classGroupId = 0L,
												classGroupSubject = "",
												classGroupName = "",
												url = "",
												classTasks = ArrayList<Any>(),
												dayOrder = day.order,
												dayDate = day.date ?: 0L,
												dayLessonCount = day.lessons?.size ?: 0,
												weekOrder = week.order,
												weekStartDate = week.startDate ?: Date(0),
												nextWeekStartDate = week.nextWeekStartDate ?: Date(0),
												prevWeekStartDate = week.prevWeekStartDate ?: Date(0),
												timetableRequestDate = timetable.requestDate ?: Date(0),
												timetableFirstDayOfWeekDate = timetable.firstDayOfWeekDate ?: Date(0),
												timetableEarliestRequestDate = timetable.earliestRequestDate ?: Date(0),
												timetableLatestRequestDate = timetable.latestRequestDate ?: Date(0),
												isBoundary = false,
												isEvent = false,
												eventName = "",
												eventType = "",
												eventStartDate = 0L,
												eventEndDate = 0L
										)
								)
								// The placeholder consumes an index like a lesson.
								itemIndex++
							}

							// Extra marker item on the day 27 days after the start of the current week
							if ((startOfWeekMillis + 27 * DateUtils.DAY_IN_MILLIS) == dayMillis) {
								// The day 27 days after this week's Monday start is the Sunday of
								// the fourth week, counting the current week as the first. It gets
								// an extra item with isBoundary = true and no header, added after
								// that day's other items.
								lessons.add(
										TimetableScheduleItem(
												key = "${childKey}+${itemIndex}",
												header = null,
												lessonId = 0L,
												timeZone = day.timeZone,
												room = "",
												endDateTime = 0L,
												startDateTime = 0L,
												teacherTitle = "",
												teacherSurname = "",
												classGroupId = 0L,
												classGroupSubject = "",
												classGroupName = "",
												url = "",
												classTasks = ArrayList<Any>(),
												dayOrder = day.order,
												dayDate = day.date ?: 0L,
												dayLessonCount = day.lessons?.size ?: 0,
												weekOrder = week.order,
												weekStartDate = week.startDate ?: Date(0),
												nextWeekStartDate = week.nextWeekStartDate ?: Date(0),
												prevWeekStartDate = week.prevWeekStartDate ?: Date(0),
												timetableRequestDate = timetable.requestDate ?: Date(0),
												timetableFirstDayOfWeekDate = timetable.firstDayOfWeekDate ?: Date(0),
												timetableEarliestRequestDate = timetable.earliestRequestDate ?: Date(0),
												timetableLatestRequestDate = timetable.latestRequestDate ?: Date(0),
												isBoundary = true,
												isEvent = false,
												eventName = "",
												eventType = "",
												eventStartDate = 0L,
												eventEndDate = 0L
										)
								)
								itemIndex++
							}
						}
					}
				}
			}
		}

		// Item order is week order, then day order. Within a day, events come first, then lessons
		// or the placeholder, then any boundary marker.
		return lessons
	}
}
