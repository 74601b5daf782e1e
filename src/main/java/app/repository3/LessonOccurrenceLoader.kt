/*
 * Loads the lesson occurrences of one class group for one day through a network-bound load, and
 * observeDueDates creates a LessonOccurrenceFetch for each call and exposes it as LiveData. The
 * fetch reads stored occurrences, keeps those of the class group on the calendar day of
 * startsOnDate, and sorts them by start time. Staleness comes from a preferences timestamp keyed
 * by class group, formatted date and user id. A successful network result is stored inside a
 * transaction, with the class group id and request time stamped onto each occurrence, and the
 * timestamp is then saved.
 */
package app.repository3

import android.accounts.Account
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.format.DateFormats
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.LessonOccurrences
import app.model2.SortedPageParams
import app.homework.JsonParser
import app.homework.LessonOccurrencesParser
import app.web.request.LessonOccurrencesRequest
import app.web.request.RemoteSource
import java.util.Calendar
import java.util.Date
import uk.co.pelrevan.android.db.entities.LessonOccurrence
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class LessonOccurrenceLoader(app: AppEnvironment) : BaseRepository(app), DueDateRepository {

    override fun observeDueDates(
        userId: Long,
        user: User,
        account: Account,
        s: Server,
        isStale: Boolean,
        classGroupId: Long,
        startsOnDate: Date,
        forceLoad: Boolean
    ) : LiveData<RepositoryResult<Any?>>
    {
        // Taken once per call and used both as cachedAt for stored rows and as the saved sync
        // time.
        val requestedAt = System.currentTimeMillis()

        return LessonOccurrenceFetch(s, isStale,
                                    classGroupId,
                                    startsOnDate,
                                    user, account,
                                    this@LessonOccurrenceLoader,
                                    userId,
                                    requestedAt,
                                    forceLoad,
                                    app)
                                .asLiveData()
    }


    /**
     * One load for one class group and one day; outer gives access to the app's databases and
     * preferences.
     */
    private class LessonOccurrenceFetch(
        server: Server,
        isStale: Boolean,
        private val classGroupId: Long,
        private val startsOnDate: Date,
        user: User, account: Account,
        private val outer: LessonOccurrenceLoader,
        private val userId: Long,
        private val requestedAt: Long,
        private val forceLoad: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<Any?, Any?>(app, user, account) {

        private val dataSource: RemoteSource = LessonOccurrencesRequest(server, isStale, classGroupId, startsOnDate)
        private val converter: JsonParser = LessonOccurrencesParser()
        private val resourceName: String = "lesson_occurrences_repository_load"


        override fun getRouter(): RemoteSource {
            return dataSource
        }

        override fun getCacheKey(): String {
            return resourceName
        }

        override fun getApiService(): JsonParser {
            return converter
        }

        override fun convertResponse(webResponse: ApiResponse): LessonOccurrences
        {
            val result: LessonOccurrences

            // Elements that are not LessonOccurrence are dropped without error, so a mixed list
            // yields only the occurrences.
            if (webResponse is ItemHolder) {
                val items = ArrayList<LessonOccurrence>()
                for (obj in webResponse.items) { if (obj is LessonOccurrence) items.add(obj) }
                result = LessonOccurrences(items)
            } else if (webResponse is ErrorResponse) {
                // Error and unknown responses carry an empty list, so a caller never sees partial
                // data alongside an error code.
                result = LessonOccurrences(emptyList())
                result.error = webResponse.error
            } else {
                result = LessonOccurrences(emptyList())
                result.error = "ASYNC/${getCacheKey()}/invalidResponseJson"
            }

            return result
        }


        override fun loadFromStore(): LiveData<List<LessonOccurrence>>
        {
            val result = MutableLiveData<List<LessonOccurrence>>()
            val db = outer.app.getDatabaseFor(userId)
            val dao = db.catalogDao
            val pageParams = SortedPageParams()
            // The repository's queryAll applies no limit, so every stored occurrence is filtered.
            pageParams.setLimit(200)

            // Both calendars use the default time zone, so "same day" is judged in local time.
            val start = Calendar.getInstance()
            start.timeInMillis = startsOnDate.time

            val target = Calendar.getInstance()

            // keep only this class group's occurrences on the same calendar day as startsOnDate
            val startingOccurrences = dao.queryAll(null, pageParams).filterIsInstance<LessonOccurrence>()
                .asSequence()
                .filter {
                    // target is one Calendar reused for every element; the sequence evaluates
                    // elements one at a time, so each comparison sees its own start time. For
                    // example, an occurrence at 23:30 on the same local day as a startsOnDate of
                    // 00:10 matches, but one at 00:10 the next day does not.
                    target.timeInMillis = it.startsAt.time
                    it.classGroupId == classGroupId &&
                            start[Calendar.YEAR] == target[Calendar.YEAR] &&
                            start[Calendar.MONTH] == target[Calendar.MONTH] &&
                            start[Calendar.DAY_OF_MONTH] == target[Calendar.DAY_OF_MONTH]
                }
                .toList()


            // Sorted ascending by startsAt, then posted rather than set, so observers get the list
            // asynchronously.
            result.postValue(startingOccurrences.sortedWith(StartsAtComparator()))
            return result
        }


        override fun processResponse(response: Any?): RepositoryResult<Any?> {
            // The cast assumes the value came from convertResponse; any other type throws
            // ClassCastException.
            return buildResult(response as LessonOccurrences)
        }

        override fun onFetchFailed() {
            //do nothing
        }

        override fun shouldFetch(data: Any?): Boolean {
            return isStale(data as List<LessonOccurrence>)
        }

        /**
         * The stored list is ignored. The key joins class group, the date formatted by
         * DateFormats.dateFormat and the user id, so class group 12 and user 5 read
         * "app.satchel.lessonOccurrencesUpdatedMillis_12_<date>_5".
         */
        protected fun isStale(it: List<LessonOccurrence>): Boolean {
            // The date format is asserted non-null, so a null format throws here.
            val sdf = DateFormats.dateFormat!!
            val lastSynced =
                outer.app.getBackground().preferences.getLong("app.satchel.lessonOccurrencesUpdatedMillis_" + classGroupId + "_" + sdf.format(startsOnDate) + "_" + userId, 0)
            // Four hours as Long arithmetic is 14,400,000 ms; a missing key reads as 0, so a
            // never-synced day is always stale, and forceLoad overrides the check.
            return lastSynced < (System.currentTimeMillis() - 4L * 60L * 60L * 1000L) || forceLoad
        }


        protected fun buildResult(item: LessonOccurrences): RepositoryResult<Any?>
        {
            var repositoryResult: RepositoryResult<Any?>

            // On error nothing is written and the timestamp stays unchanged; only the error code
            // is returned.
            if (item.error == null) {
                // Every insert runs inside runInTransaction before the sync time is saved.
                outer.app.getDatabaseFor(userId)
                     .runInTransaction { cacheOccurrences(outer, userId, item, classGroupId, requestedAt) }
                val sdf = DateFormats.dateFormat
                val prefs = outer.app.getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                // This key text matches the one isStale reads: the string template and the
                // concatenation produce identical strings.
                prefs?.edit()
                    ?.putLong("app.satchel.lessonOccurrencesUpdatedMillis_$classGroupId" + "_" + sdf!!.format(startsOnDate) + "_" + userId,
                              requestedAt)
                    ?.apply()

                // The success carries the ok code and the converted list, including any elements
                // the cache step skipped.
                repositoryResult = RepositoryResult.FACTORY.success("ASYNC/${getCacheKey()}/ok", item.lessonOccurrences)
            } else {
                repositoryResult = RepositoryResult.FACTORY.error(item.error!!, null)
            }

            return repositoryResult
        }


        /**
         * Occurrences with id 0 are skipped; every other occurrence has its classGroupId and
         * cachedAt replaced before insert, whatever the server sent.
         */
        private fun cacheOccurrences(
            loader: LessonOccurrenceLoader,
            userId: Long,
            item: LessonOccurrences,
            classGroupId: Long,
            cachedAt: Long
        ) {
            val db = loader.app.getDatabaseFor(userId)
            val dao = db.catalogDao

            for (lessonOccurrence in item.lessonOccurrences) {
                if (lessonOccurrence.id != 0L) {
                    lessonOccurrence.classGroupId = classGroupId
                    lessonOccurrence.cachedAt = cachedAt
                    dao.insert(lessonOccurrence)
                }
            }
        }


        class StartsAtComparator : Comparator<LessonOccurrence> {
            override fun compare(a: LessonOccurrence, b: LessonOccurrence): Int
            {
                // Ascending by startsAt; equal starts compare as 0, and sortedWith is stable, so
                // they keep their filtered order.
                return compareValues(a.startsAt, b.startsAt)
            }
        }

    }
}
