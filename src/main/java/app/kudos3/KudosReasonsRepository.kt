/*
 * Serves a school's kudos reasons as observable results, reading stored rows and refreshing them
 * from the network when the last successful load is over four hours old or a refresh is forced.
 * observeStatus builds a one-off NetworkBoundLoad whose hooks share the captured arguments and the
 * loadedAt time. convertResponse wraps the parsed reasons or an error, processResponse stores them
 * in the user's database and records the load time, and loadFromStore reads them back filtered by
 * school and sign.
 */
package app.kudos3

import android.content.Context
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.kudos2.GetKudosReasons
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model2.QuerySpec
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.student.KudosReasonsParser
import kudos.KudosReasons
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class KudosReasonsRepository(app: AppEnvironment) : BaseRepository(app),
  StatusQueries {
  override fun observeStatus(
    userId: Long, user: User, account: Account, server: Server,
    networkIsSecure: Boolean, schoolId: Long, isPositive: Boolean?,
    forceRefresh: Boolean
  ): LiveData<RepositoryResult<Any?>> {
    // Captured once per call, so every stored row and the recorded timestamp carry the request
    // time, not the response time.
    val loadedAt = System.currentTimeMillis()
    return object : NetworkBoundLoad<Any?, Any?>(
      app, user, account
    ) {
      private val cacheKey = "kudos_reasons_repository_load"
      override fun getCacheKey() = cacheKey
      override fun getApiService() = KudosReasonsParser()
      override fun getRouter() = GetKudosReasons(server, networkIsSecure, schoolId)
      // Anything other than an item list becomes an empty list with error set, which
      // processResponse turns into an error result without storing anything.
      override fun convertResponse(response: ApiResponse) = when (response) {
        is ItemHolder -> KudosReasons(response.items.filterIsInstance<KudosReason>())
        is ErrorResponse -> KudosReasons(emptyList()).also { it.error = response.message }
        else -> KudosReasons(emptyList()).also { it.error = "ASYNC/$cacheKey/invalidResponseJson" }
      }

      override fun shouldFetch(data: Any?): Boolean {
        val prefs = app.background.preferences
        val freshUntil = prefs.getLong(
          "app.smhw.kudosReasonsUpdatedMillis_${schoolId}_$userId", 0L)
        // 4 * 60 * 60 * 1000 is 14,400,000 ms, four hours. A missing timestamp reads as 0, so the
        // first call always fetches.
        return freshUntil < System.currentTimeMillis() - 4 * 60 * 60 * 1000 ||
          forceRefresh
      }

      override fun processResponse(item: Any?): RepositoryResult<Any?> {
        val response = item as KudosReasons
        val error = response.error
        return if (error == null) {
          app.getDatabaseFor(userId).runInTransaction {
            val resourceDao = app.getDatabaseFor(userId).resourceDao
            for (kudosReason in response.kudosReasons) {
              // Rows with id 0 are skipped and never reach the database.
              if (kudosReason.id == 0L) continue
              kudosReason.cachedAt = loadedAt;
              resourceDao.insert(kudosReason)
            }
          }
          // The timestamp is written only on the success path, so after an error the old value
          // stays and the next call fetches again.
          val prefs = app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
          prefs?.edit()
            ?.putLong("app.smhw.kudosReasonsUpdatedMillis_${schoolId}_$userId", loadedAt)
            ?.apply()
          RepositoryResult.success("ASYNC/$cacheKey/ok", response.kudosReasons)
        } else {
          RepositoryResult.error(error, null)
        }
      }

      override fun onFetchFailed() {}
      override fun loadFromStore(): LiveData<List<KudosReason>> {
        val data = MutableLiveData<List<KudosReason>>()
        // The 200 limit applies to the query before the type, school and sign filters, so fewer
        // rows can come back. A null isPositive keeps both signs. Assigning value uses setValue,
        // which LiveData allows only on the main thread.
        data.value = (app.getDatabaseFor(userId).resourceDao.queryAll(
          null,
          QuerySpec().also { it.setLimit(200) }
        ).filterIsInstance<KudosReason>().filter {
          it.schoolId == schoolId && (isPositive == null || it.isPositive == isPositive)
        })
        return data
      }
    }.asLiveData()
  }
}
