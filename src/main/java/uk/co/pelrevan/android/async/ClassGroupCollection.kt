/*
 * Refreshes the user's class groups from the server into the local database, unless a recent
 * refresh makes the fetch unnecessary. process runs the steps in order: a freshness check against
 * a stored timestamp, the web request, parsing into ClassGroup items, a transactional rewrite of
 * the class-group rows, then saving the new timestamp. Every exit path ends in onComplete with
 * whatever result has been set by then. The fields travel through a Parcel, so writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import app.component.BackgroundContext
import app.model2.RegistrationFilter
import app.homework.ClassGroupsParser
import app.prefs.AppPrefs
import app.web.request.ClassGroupsRequest
import app.model.ItemHolder
import java.sql.SQLException
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class ClassGroupCollection : AsyncOperation {
  /**
   * Taken once at the start of process, so every inserted row and the saved refresh timestamp
   * share one value.
   */
  private var mProcessingMillis: Long = 0
  private val mUser: User?
  private val mAccount: Account?
  private val mServer: Server?
  private val mBackgroundMode: Boolean
  private val mFilter: RegistrationFilter?
  private var mAutoSync = false
  private var mResult: Result? = null
  /**
   * When true, existing class groups are kept rather than cleared, and the refresh timestamp is
   * left untouched.
   */
  private var mIgnoreObsolete = false

  @JvmOverloads
  constructor(user: User?, account: Account?, server: Server?,
              isBackground: Boolean, filter: RegistrationFilter?,
              ignoreObsolete: Boolean = false) : super() {
    mUser = user
    mAccount = account
    mServer = server
    mBackgroundMode = isBackground
    mFilter = filter
    mIgnoreObsolete = ignoreObsolete
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; each Boolean arrives as an Int
   * where 1 means true.
   */
  private constructor(parcel: Parcel) : super(parcel) {
    mUser = parcel.readParcelable(User::class.java.classLoader)
    mAccount = parcel.readParcelable(Account::class.java.classLoader)
    mServer = parcel.readParcelable(Server::class.java.classLoader)
    mBackgroundMode = parcel.readInt() == 1
    mFilter = parcel.readParcelable(RegistrationFilter::class.java.classLoader)
    mAutoSync = parcel.readInt() == 1
    mResult = parcel.readParcelable(Result::class.java.classLoader)
  }

  override fun getRequestId(): String {
    return REQUEST_ID
  }

  override fun process(background: BackgroundContext) {
    mProcessingMillis = System.currentTimeMillis()
    var filter = mFilter
    // Without a filter, RegistrationFilter(200, false) is used. A filter with isReset set skips
    // the freshness check. Otherwise, a refresh three hours ago stored a value above now minus
    // 14400000 ms, so the run returns ok without a request.
    if (filter == null) filter = RegistrationFilter(200, false)
    // class groups fetched within the last four hours are still fresh
    if (!filter.isReset &&
      AppPrefs.getInstance().getLong("app.smhw.classGroupsUpdatedMillis", 0L) >=
      System.currentTimeMillis() - 14400000L
    ) {
      mResult = Result("ASYNC/class_group_collection/ok")
      onComplete(background, this)
      return
    }

    // Without a user or server the operation completes without setting a result, and a null web
    // response does the same.
    if (mUser == null || mServer == null) {
      onComplete(background, this)
      return
    }
    val webResponse = sendWebRequest(background, ClassGroupsRequest(
      mServer, mBackgroundMode, mUser.getSchoolId()
    ), mAccount, mUser) ?: run {
      onComplete(background, this)
      return
    }

    // Only an ItemHolder is usable; any other parse result ends the run with no result, and items
    // that are not ClassGroup are dropped.
    val store = parseResponse(background, ClassGroupsParser(), webResponse)
    if (store !is ItemHolder) {
      onComplete(background, this)
      return
    }
    val items = store.items
    val changes: MutableList<ClassGroup> = ArrayList()
    for (eachItem in items) if (eachItem is ClassGroup) {
      changes.add(eachItem)
    }

    val ormDb = background.getDatabase(mUser.id)
    val classGroupDao = ormDb.resettableDao
    try {
      // The clear and the inserts run in one runInTransaction call. Rows whose id is 0 are
      // skipped, each kept row is stamped with mProcessingMillis, and the lambda's trailing null
      // is its value.
      ormDb.runInTransaction {
        if (!mIgnoreObsolete) classGroupDao.clear()
        for (classGroup in changes)
          if (classGroup.id != 0L) {
            classGroup.cachedAt = mProcessingMillis
            classGroupDao.insert(classGroup)
          }
        null
      }
    } catch (e: SQLException) {
      e.printStackTrace()
      mResult = Result("ASYNC/default/ormAccessRejection")
      onComplete(background, this)
      return
    } catch (e: Exception) {
      e.printStackTrace()
      mResult = Result("ASYNC/default/ormAccessRejection")
      onComplete(background, this)
      return
    }

    // Writes mProcessingMillis under the same key that the freshness check reads; skipped when
    // obsolete rows were kept.
    if (!mIgnoreObsolete) {
      val sharedPrefs: SharedPreferences? =
        background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
      if (sharedPrefs != null) {
        val editor: SharedPreferences.Editor? = sharedPrefs.edit()
        editor?.putLong("app.smhw.classGroupsUpdatedMillis", mProcessingMillis)
        editor?.apply()
      }
    }
    mResult = Result("ASYNC/class_group_collection/ok")
    onComplete(background, this)
  }

  /**
   * Joining is approved only for another ClassGroupCollection; any other operation is ignored.
   */
  override fun join(other: SyncOperation) {
    if (other is ClassGroupCollection) {
      approveJoin(other)
    }
  }

  override fun getResult(): Result? {
    return mResult
  }

  override fun setResult(result: Result?) {
    mResult = result
  }

  override fun getPriority(): Int {
    return 1
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(mUser, 0)
    dest.writeParcelable(mAccount, 0)
    dest.writeParcelable(mServer, 0)
    dest.writeInt(if (mBackgroundMode) 1 else 0)
    dest.writeParcelable(mFilter, 0)
    dest.writeInt(if (mAutoSync) 1 else 0)
    dest.writeParcelable(mResult, 0)
  }

  fun setAutoSync(autoSync: Boolean) {
    mAutoSync = autoSync
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ClassGroupCollection> =
      object : Parcelable.Creator<ClassGroupCollection> {
        override fun createFromParcel(source: Parcel): ClassGroupCollection {
          return ClassGroupCollection(source)
        }

        override fun newArray(size: Int): Array<ClassGroupCollection?> {
          return kotlin.arrayOfNulls(size)
        }
      }
    /**
     * A constant, so every ClassGroupCollection reports the same request id.
     */
    const val REQUEST_ID: String = "class_group_collection"
  }
}
