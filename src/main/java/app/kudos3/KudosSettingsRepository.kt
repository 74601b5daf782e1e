/*
 * Serves a school's kudos settings for one user, fetched through SchoolPrivateInfoRequest and
 * cached as a single JSON string in shared preferences. The NetworkBoundLoad hooks share the
 * school-and-user key and the call's loadedAt time. shouldFetch compares the stored timestamp with
 * a four-hour window, and convertResponse wraps parsed settings or an error. processResponse saves
 * the first settings object, and loadFromStore decodes it with KudosSettingsAdapter.
 */
package app.kudos3

import android.content.Context
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.student.KudosSettingsParser
import app.student.json.KudosSettingsAdapter
import app.web.request.SchoolPrivateInfoRequest
import com.priritec.kudos.data.models.KudosSettings
import json.JsonBuilder
import kudos.KudosSettings2
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class KudosSettingsRepository(app: AppEnvironment) : BaseRepository(app),
  ListQueries {
  override fun observeAll(
    userId: Long, user: User, account: Account, server: Server,
    networkIsSecure: Boolean, schoolId: Long, forceRefresh: Boolean
  ): LiveData<RepositoryResult<KudosSettings>> {
    val loadedAt = System.currentTimeMillis()
    // Order is school then user, while SchoolKudosInfosRepository uses user then school. Both the
    // timestamp name and the JSON name below use this key, so changing it leaves earlier stored
    // values unread.
    val key = "${schoolId}_${userId}"
    return object : NetworkBoundLoad<KudosSettings, KudosSettings2>(
      app, user, account
    ) {
      override fun getCacheKey() = "kudos_settings_repository_load"
      override fun getApiService() = KudosSettingsParser()
      override fun getRouter() = SchoolPrivateInfoRequest(
        server, networkIsSecure, schoolId
      )

      override fun convertResponse(resp: ApiResponse) = when (resp) {
        is ItemHolder -> KudosSettings2(resp.items.filterIsInstance<KudosSettings>())
        is ErrorResponse -> KudosSettings2(emptyList()).also { it.error = resp.message }
        else -> KudosSettings2(emptyList()).also { it.error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
      }

      override fun shouldFetch(data: KudosSettings?): Boolean {
        val prefs = app.background.preferences
        val freshUntil = prefs.getLong(
          "app.smhw.kudosSettingsUpdatedMillis_$key", 0L)
        // The window is 4 * 60 * 60 * 1000 = 14,400,000 ms. A timestamp stored 14,400,001 ms ago
        // fetches, and one stored 14,399,999 ms ago does not, unless forceRefresh is set.
        return freshUntil < System.currentTimeMillis() - 4 * 60 * 60 * 1000 ||
          forceRefresh
      }

      override fun processResponse(converter: KudosSettings2): RepositoryResult<KudosSettings?> {
        val error = converter.error
        return if (error == null) {
          val prefs = app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
          val settings = converter.kudosSettings.firstOrNull()
          // An empty response stores nothing, so the success result carries null and no timestamp
          // is recorded, which makes the next call fetch again.
          if (settings != null) {
            prefs?.edit()?.putString(
              "${KudosSettings::class.java.name}_$key",
              settings.toJson())
              ?.putLong("app.smhw.kudosSettingsUpdatedMillis_$key", loadedAt)
              ?.apply()
          }
          RepositoryResult.success("ASYNC/${getCacheKey()}/ok", settings)
        } else {
          // Reached for both server error messages and the invalidResponseJson string set in
          // convertResponse.
          RepositoryResult.error<KudosSettings?>(error)
        }
      }

      override fun onFetchFailed() {}
      override fun loadFromStore(): LiveData<KudosSettings?> {
        val data = MutableLiveData<KudosSettings?>()
        val prefs = app.background.preferences
        // Null when no settings have been saved for this school and user; otherwise it decodes the
        // string that toJson produced in processResponse.
        val storedSettings: KudosSettings? = prefs.getString(
          "${KudosSettings::class.java.name}_$key", null)?.let { json ->
          JsonBuilder()
            .registerTypeAdapter(KudosSettings::class.java, KudosSettingsAdapter())
            .build()
            .fromJson(json, KudosSettings::class.java)
        }
        data.setValue(storedSettings)
        return data
      }

    }.asLiveData()
  }
}
