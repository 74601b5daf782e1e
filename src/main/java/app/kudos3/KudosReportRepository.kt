/*
 * Serves one teacher kudos report entry for a user and date range, caching it as a JSON string in
 * shared preferences rather than in a database. The anonymous NetworkBoundLoad hooks share the key
 * built from user and range. shouldFetch checks the stored timestamp against a four-hour window,
 * and convertResponse wraps the parsed entries or an error. processResponse saves the first entry
 * with the load time, and loadFromStore parses that saved JSON back through
 * KudosReportEntryTypeAdapter.
 */
package app.kudos3

import android.content.Context
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.kudos2.GetTeacherKudosReport
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.student.TeacherKudosReportParser
import app.student.json.KudosReportEntryTypeAdapter
import com.priritec.kudos.data.models.KudosReportEntry
import json.JsonBuilder
import kudos.KudosReportEntries
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class KudosReportRepository(app: AppEnvironment) : BaseRepository(app),
  UserItemQueries {
  override fun getUserItem(
    userId: Long, user: User, account: Account,
    server: Server, networkIsSecure: Boolean, startDate: Long, endDate: Long,
    forceRefresh: Boolean
  ): LiveData<RepositoryResult<KudosReportEntry>> {
    // Captured at call time and recorded as the load time, so freshness is measured from the
    // request.
    val now = System.currentTimeMillis()
    // The cache is keyed by user and date range, so each range keeps its own stored report.
    val key = "${userId}_${startDate}_$endDate"
    return object : NetworkBoundLoad<KudosReportEntry, KudosReportEntries>(
      app, user, account
    ) {
      override fun getCacheKey() = "kudos_report_entries_repository_load"
      override fun getApiService() = TeacherKudosReportParser()
      override fun getRouter() = GetTeacherKudosReport(
        server, networkIsSecure, startDate, endDate, userId
      )

      override fun convertResponse(resp: ApiResponse) = when (resp) {
        is ItemHolder -> KudosReportEntries(resp.items.filterIsInstance<KudosReportEntry>())
        is ErrorResponse -> KudosReportEntries(emptyList())
          .also { it.error = resp.message }
        else -> KudosReportEntries(emptyList())
          .also { it.error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
      }

      override fun shouldFetch(data: KudosReportEntry?): Boolean {
        val prefs = app.background.preferences
        val freshUntil = prefs.getLong(
          "app.smhw.kudosReportEntryUpdatedMillis_$key", 0L)
        // 14,400,000 ms is four hours. With no stored timestamp the default 0 makes the first
        // request for a range fetch, and forceRefresh fetches regardless of age.
        return freshUntil < System.currentTimeMillis() - 4 * 60 * 60 * 1000 ||
          forceRefresh
      }

      override fun processResponse(converter: KudosReportEntries): RepositoryResult<KudosReportEntry?> {
        val error = converter.error
        return if (error == null) {
          val prefs = app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
          // Only the first entry is kept. When the response has none, neither JSON nor timestamp
          // is written, so the result's value is null and the next call fetches again.
          converter.kudosReportEntries.firstOrNull()?.let {
            prefs?.edit()?.putString("${KudosReportEntry::class.java.name}_$key", it.toJson())
              ?.putLong("app.smhw.kudosReportEntryUpdatedMillis_$key", now)
              ?.apply()
          }
          RepositoryResult.success(
            "ASYNC/${getCacheKey()}/ok",
            converter.kudosReportEntries.firstOrNull()
          )
        } else {
          // The message comes from convertResponse: either the server's message or the
          // invalidResponseJson string.
          RepositoryResult.error<KudosReportEntry?>(error)
        }
      }

      /**
       * Does nothing. Because no timestamp is written, the next call's shouldFetch still sees the
       * old one.
       */
      override fun onFetchFailed() {}
      override fun loadFromStore(): LiveData<KudosReportEntry?> {
        val data = MutableLiveData<KudosReportEntry?>()
        val prefs = app.background.preferences
        // Yields null when nothing is stored for this key. The string read here is what toJson
        // wrote in processResponse under the same class-name-plus-key name.
        val entry: KudosReportEntry? = prefs.getString("${KudosReportEntry::class.java.name}_$key", null)
          ?.let { JsonBuilder()
            .registerTypeAdapter(KudosReportEntry::class.java, KudosReportEntryTypeAdapter())
            .build()
            .fromJson(it, KudosReportEntry::class.java)
          }
        data.setValue(entry)
        return data
      }

    }.asLiveData()
  }
}
