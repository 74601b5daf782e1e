/*
 * Serves a school's kudos lookups for a user, fetched through GetSchoolKudosInfo and stored as
 * rows in that user's database. The NetworkBoundLoad hooks share the user-and-school key and the
 * call's loadedAt time. convertResponse pulls the KudosLookup list out of a keyed response, and
 * processResponse inserts it and records the load time. loadFromStore wraps stored lookups in
 * SchoolKudosInfo, while shouldFetch allows a refresh after four hours or when forced.
 */
package app.kudos3

import android.content.Context
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.kudos2.GetSchoolKudosInfo
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.KeyedStore
import app.model2.SortedPageParams
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.student.KudosReasonsAndLookupsParser
import kudos.KudosLookups
import uk.co.pelrevan.android.db.entities.KudosLookup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class SchoolKudosInfosRepository(app: AppEnvironment) : BaseRepository(app),
  CountQueries {
  override fun observeCount(
    userId: Long, user: User, account: Account, server: Server,
    networkIsSecure: Boolean, schoolId: Long, forceRefresh: Boolean
  ): LiveData<RepositoryResult<SchoolKudosInfo>> {
    val loadedAt = System.currentTimeMillis()
    // The freshness timestamp is keyed by user and school, matching the per-user database the
    // rows go into.
    val key = "${userId}_$schoolId"
    return object : NetworkBoundLoad<SchoolKudosInfo, KudosLookups>(
      app, user, account
    ) {
      override fun getCacheKey() = "school_kudos_infos_repository_load"
      override fun getApiService() = KudosReasonsAndLookupsParser()
      override fun getRouter() = GetSchoolKudosInfo(
        server, networkIsSecure, schoolId
      )

      override fun convertResponse(response: ApiResponse) = when (response) {
        is KeyedStore -> {
          // The list is looked up by the KudosLookup class name. A missing list becomes an empty
          // one rather than an error.
          val list = response.getList(KudosLookup::class.java.name)?.filterIsInstance<KudosLookup>()
          KudosLookups(list ?: emptyList<KudosLookup>())
        }

        is ErrorResponse -> KudosLookups(emptyList())
          .also { it.error = response.message }

        else -> KudosLookups(emptyList())
          .also { it.error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
      }

      override fun shouldFetch(data: SchoolKudosInfo?): Boolean {
        val prefs = app.background.preferences
        val freshUntil = prefs.getLong(
          "app.smhw.schoolKudosInfosUpdatedMillis_$key", 0L)
        // 14,400,000 ms is four hours. A missing timestamp defaults to 0, so the first call for a
        // user and school always fetches.
        return freshUntil < System.currentTimeMillis() - 4 * 60 * 60 * 1000 ||
          forceRefresh
      }

      override fun processResponse(converter: KudosLookups): RepositoryResult<SchoolKudosInfo?> {
        val error = converter.error
        return if (error == null) {
          app.getDatabaseFor(userId).runInTransaction {
            // Lookups go through messageDao inside runInTransaction, and each is stamped with
            // loadedAt.
            val resourceDao = app.getDatabaseFor(userId).messageDao
            for (lookup in converter.kudosLookups) {
              // Lookups with id 0 are skipped and never inserted.
              if (lookup.id == 0L) continue
              lookup.cachedAt = loadedAt
              resourceDao.insert(lookup)
            }
          }
          val prefs = app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
          // Unlike the report and settings repositories, the timestamp is written even when the
          // list is empty, so an empty response still counts as fresh for four hours.
          prefs?.edit()?.putLong("app.smhw.schoolKudosInfosUpdatedMillis_$key", loadedAt)
            ?.apply()
          RepositoryResult.success(
            "ASYNC/${getCacheKey()}/ok",
            SchoolKudosInfo(converter.kudosLookups)
          )
        } else {
          // Nothing is inserted and no timestamp is written on this path, so the next call fetches
          // again.
          RepositoryResult.error<SchoolKudosInfo?>(error)
        }
      }

      override fun onFetchFailed() {}
      override fun loadFromStore(): LiveData<SchoolKudosInfo?> {
        val data = MutableLiveData<SchoolKudosInfo?>()
        val db = app.getDatabaseFor(userId)
        // Returns every KudosLookup among the first 200 messageDao rows, without a school filter.
        // It always wraps them in SchoolKudosInfo, so the value is an object even when no rows
        // exist.
        data.setValue(SchoolKudosInfo(
          db.messageDao.queryAll(
            null,
            SortedPageParams().also { it.limit = 200 }
          ).filterIsInstance<KudosLookup>()))
        return data
      }

    }.asLiveData()
  }
}
