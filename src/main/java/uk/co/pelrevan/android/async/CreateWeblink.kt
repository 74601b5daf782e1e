/*
 * Asks the server to create a web link from the held WebLink's URL, stores the server's WebLink in
 * the user's database, and returns the stored copy in the result. process checks its inputs, sends
 * CreateWebLinkRequest, parses the reply with WebLinkParser, stamps the cache time, writes through
 * the weblink DAO and fills a Bundle. Failure paths end in onComplete or onAsyncComplete, some
 * with an error result and some with none. State crosses into a Parcel and is read back in the
 * order it was written.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.component.BackgroundContext
import app.homework.WebLinkParser
import app.web.request.CreateWebLinkRequest
import app.model.StateHolder
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class CreateWeblink : AsyncOperation {
  private val mUser: User?
  private val mAccount: Account?
  private val mServer: Server?
  private val mBackgroundMode: Boolean
  private val mWeblink: WebLink?
  private var mResult: Result? = null

  constructor(
    user: User,
    account: Account,
    server: Server,
    mBackgroundMode: Boolean,
    mWeblink: WebLink?
  ) : super() {
    mUser = user
    mAccount = account
    mServer = server
    this.mBackgroundMode = mBackgroundMode
    this.mWeblink = mWeblink
  }

  private constructor(parcel: Parcel) : super(parcel) {
    mUser = parcel.readParcelable<User>(User::class.java.classLoader)
    mAccount = parcel.readParcelable<Account>(Account::class.java.classLoader)
    mServer = parcel.readParcelable<Server>(Server::class.java.classLoader)
    mBackgroundMode = parcel.readInt() == 1
    mWeblink = parcel.readParcelable<WebLink>(WebLink::class.java.classLoader)
    mResult = parcel.readParcelable(Result::class.java.getClassLoader())
  }

  /**
   * Includes the link's id, so operations for different links get different ids: id 42 gives
   * "createWeblink_42", and a null link gives "createWeblink_null".
   */
  override fun getRequestId(): String {
    return REQUEST_ID + "_" + mWeblink?.id
  }

  override fun process(background: BackgroundContext) {
    if (!onBeforeProcessExecution(background)) return
    // Any missing input completes the operation at once without a result.
    if (mServer == null || mUser == null || mWeblink == null) {
      onComplete(background, this)
      return
    } else {
      val webRequest = CreateWebLinkRequest(mServer!!, mBackgroundMode,
        mWeblink!!.url ?: ""
      )
      val webResponse =
        sendWebRequest(background, webRequest,
          mAccount, mUser
        ) ?: run {
          onComplete(background, this)
          return
        }

      val store = parseResponse(background, WebLinkParser(), webResponse)
      // A reply that is not a StateHolder completes with no result, while a StateHolder holding
      // anything other than a WebLink sets the error result.
      if (store !is StateHolder) {
        background.onAsyncComplete(this)
        return
      }

      val stateObject: Any? = store.value
      if (stateObject !is WebLink) {
        setResult(Result("ASYNC/default/error"))
        background.onAsyncComplete(this)
        return
      }

      // The server's copy is marked as cached at this moment.
      val freshCache = System.currentTimeMillis()
      stateObject.cachedAt = freshCache

      // The original link is saved first, then the server's copy goes through insert and upsert;
      // upsert's return value is what the result carries.
      val orm = background.getDatabase(mUser!!.getId())
      val weblinkDao = orm.weblinkDao
      weblinkDao.save(mWeblink)
      weblinkDao.insert(stateObject)
      val weblink = weblinkDao.upsert(stateObject) as Parcelable?

      mResult = Result("ASYNC/createWeblink/ok")
      // The Bundle key is the WebLink class's fully qualified name,
      // "uk.co.pelrevan.android.db.entities.WebLink", and a reader must use that same key.
      val resultData = Bundle()
      resultData.putParcelable(
        WebLink::class.java.name,
        weblink
      )
      mResult?.data = resultData
      background.onAsyncComplete(this)
    }
  }

  /**
   * Hook run before any work; if it returned false, process would return without reporting
   * completion. Here it always returns true.
   */
  protected fun onBeforeProcessExecution(context: BackgroundContext?): Boolean {
    return true
  }

  override fun getResult(): Result? {
    return mResult
  }

  override fun setResult(result: Result?) {
    mResult = result
  }

  override fun isUpload(): Boolean {
    return false
  }

  override fun getPriority(): Int {
    return 3
  }

  /**
   * Field order must match the Parcel constructor; the background flag is written as 1 or 0.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(mUser, 0)
    dest.writeParcelable(mAccount, 0)
    dest.writeParcelable(mServer, 0)
    dest.writeInt(if (mBackgroundMode) 1 else 0)
    dest.writeParcelable(mWeblink, 0)
    dest.writeParcelable(mResult, 0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CreateWeblink> = object : Parcelable.Creator<CreateWeblink> {
      override fun createFromParcel(source: Parcel): CreateWeblink {
        return CreateWeblink(source)
      }

      override fun newArray(size: Int): Array<CreateWeblink?> {
        return kotlin.arrayOfNulls(size)
      }
    }
    const val REQUEST_ID: String = "createWeblink"
  }
}
