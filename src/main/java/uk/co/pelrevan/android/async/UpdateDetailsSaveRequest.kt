/*
 * Saves edited user details and an optional new password on the server, then refreshes local
 * state. process sends a UserUpdateRequest, parses the reply with UserResponseParser and needs
 * both a User and a UserPrivateInfo in it. When the operation holds a local user and private info,
 * it gets a School from the cache or with a UserDetailRequest and registers an account named from
 * the school subdomain and the email or username. It then copies the current token to that account
 * and writes the returned user and info as JSON into shared preferences. Early exits complete
 * without setting mResult, except a missing School, which reports an error.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.web.WebResponse
import app.homework.UserResponseParser
import app.web.request.UserDetailRequest
import app.web.request.UserUpdateRequest
import app.model.KeyedStore
import app.model.ApiResponse as ParseResult
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token
import uk.co.pelrevan.android.models.UserPrivateInfo

class UpdateDetailsSaveRequest : AsyncOperation {
  private val mAccount: Account?

  private val mServer: Server?

  private val mBackgroundMode: Boolean

  /**
   * Together with mInfo, decides whether the account and preference steps run after a successful
   * update.
   */
  private val mUser: User?

  private val mInfo: UserPrivateInfo?

  private val mUserId: Long

  /**
   * A null type ends process before any request is sent; the type also selects the response
   * parser.
   */
  private val mUserType: String?

  private val mPassword: String?

  private val mConsentStatusChanged: Boolean

  /**
   * Written into the Parcel, so an operation restored from one keeps its outcome.
   */
  private var mResult: Result? = null

  /**
   * Creates an async operation to update user information, including account password
   */
  constructor(
    account: Account?,
    server: Server?,
    backgroundMode: Boolean,
    user: User?,
    userPrivateInfo: UserPrivateInfo?,
    userId: Long,
    userType: String?,
    newPassword: String?,
    changedConsentStatus: Boolean
  ) {
    mAccount = account
    mServer = server
    mBackgroundMode = backgroundMode
    mUser = user
    mInfo = userPrivateInfo
    mUserId = userId
    mUserType = userType
    mPassword = newPassword
    mConsentStatusChanged = changedConsentStatus
  }

  override fun getResult(): Result? {
    return mResult
  }

  override fun setResult(mResult: Result?) {
    this.mResult = mResult
  }

  override fun process(background: BackgroundContext) {
    val server: Server? = mServer
    val user: User? = mUser
    val info: UserPrivateInfo? = mInfo
    val newPassword: String? = mPassword
    if (server == null) {
      onComplete(background, this)
      return
    }
    // Needs a user type, and either a user, info and non-zero id or a new password. For example, a
    // null user with a non-null password still sends the request.
    if (mUserType == null || (user == null || info == null || mUserId == 0L) && newPassword == null) {
      background.onAsyncComplete(this)
      return
    }
    val request: UserUpdateRequest
    request = UserUpdateRequest(
        server, mBackgroundMode, mUserId, mUserType, mUser?.forename, mUser?.surname, mUser?.avatar,
        mUser?.favouriteClassGroupIds, mUser?.isParentConsent ?: false, mInfo?.email,
        mInfo?.username, mPassword, mUser?.title, mConsentStatusChanged
    )
    // A null response completes the operation, leaving whatever result the failed send recorded.
    val data: WebResponse = sendWebRequest(background, request, mAccount, mUser) ?: run {
      background.onAsyncComplete(this)
      return
    }
    val parser = UserResponseParser(mUserType)
    val response: ParseResult? = parseResponse(background, parser, data)
    if (response !is KeyedStore) {
      background.onAsyncComplete(this)
      return
    }
    val store: KeyedStore = response
    val newUser = store.get(User::class.java.name)
    if (newUser !is User) {
      background.onAsyncComplete(this)
      return
    }
    val newInfo = store.get(UserPrivateInfo::class.java.name)
    if (newInfo !is UserPrivateInfo) {
      background.onAsyncComplete(this)
      return
    }
    if (mUser != null && mInfo != null) {
      val prefs: SharedPreferences? = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
      // A cached School is used as it is. Otherwise it is fetched with a detail request sent with
      // background mode false and parsed by the same parser.
      var school: School? = background.getSchoolById(mUser.id)
      if (school == null) {
        val schoolRequest = UserDetailRequest(
            server, false, mUserType, mUserId
        )
        val schoolData: WebResponse = sendWebRequest(background, schoolRequest, mAccount, mUser) ?: run {
          background.onAsyncComplete(this)
          return
        }
        val schoolResponse: ParseResult? = parseResponse(background, parser, schoolData)
        if (schoolResponse !is KeyedStore) {
          background.onAsyncComplete(this)
          return
        }
        val schoolObj = schoolResponse.get(School::class.java.name)
        if (schoolObj !is School) {
          mResult = Result("ASYNC/default/error")
          background.onAsyncComplete(this)
          return
        }
        school = schoolObj
      }
      // The name is the subdomain, a dot, and the email, or the username when the email is null or
      // empty. Subdomain s1 with an empty email and username u1 gives s1.u1.
      val account = Account(
          school!!.subdomain + "." + (if (TextUtils.isEmpty(mInfo.email)) mInfo!!.username else mInfo.email),
          "showmyhomework.co.uk"
      )
      background.addAccount(account, null, null)
      // Carry the current token over to the renamed account
      synchronized(AsyncOperation.TOKEN_LOCK) {
        val token: Token? = background.getToken(mAccount!!)
        background.setAccountPassword(account, token?.toJson())
        background.setUserData(
            account, "showmyhomework.co.uk", token?.toJson()
        )
      }
      // A null preferences object skips the write entirely, and apply saves in the background
      // without blocking.
      val editor: SharedPreferences.Editor? = prefs?.edit()
      editor?.putString(User::class.java.name, newUser.toJson())
      editor?.putString(UserPrivateInfo::class.java.name, newInfo.toJson())
      editor?.apply()
      // The bundle carries the user and info this operation was built with.
      val resultData = Bundle()
      resultData.putParcelable(User::class.java.name, mUser)
      resultData.putParcelable(UserPrivateInfo::class.java.name, mInfo)
      mResult = Result("ASYNC/updateDetailsSave/ok")
      mResult!!.data = resultData
    } else mResult = Result("ASYNC/updateDetailsSave/ok")
    background.onAsyncComplete(this)
  }

  override fun getRequestId(): String {
    return REQUEST_ID
  }

  /**
   * The field order must match the Parcel constructor, with both Booleans written as 1 or 0.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(mAccount, 0)
    dest.writeParcelable(mServer, 0)
    dest.writeInt(if (mBackgroundMode) 1 else 0)
    dest.writeParcelable(mUser, 0)
    dest.writeParcelable(mInfo, 0)
    dest.writeLong(mUserId)
    dest.writeString(mUserType)
    dest.writeString(mPassword)
    dest.writeInt(if (mConsentStatusChanged) 1 else 0)
    dest.writeParcelable(mResult, 0)
  }

  /**
   * Private, so instances are rebuilt from a Parcel only through CREATOR.
   */
  private constructor(source: Parcel) : super(source) {
    mAccount = source.readParcelable<Account>(Account::class.java.classLoader)
    mServer = source.readParcelable<Server>(Server::class.java.classLoader)
    mBackgroundMode = source.readInt() == 1
    mUser = source.readParcelable<User>(User::class.java.classLoader)
    mInfo = source.readParcelable<UserPrivateInfo>(UserPrivateInfo::class.java.classLoader)
    mUserId = source.readLong()
    mUserType = source.readString()
    mPassword = source.readString()
    mConsentStatusChanged = source.readInt() == 1
    mResult = source.readParcelable<Result>(Result::class.java.classLoader)
  }

  companion object {
    const val REQUEST_ID: String = "updateDetailsSave"

    const val CONTROLLER_NAME: String = "api"

    const val EMPLOYEES_ACTION_NAME: String = "employees"

    @JvmField
    val CREATOR: Parcelable.Creator<UpdateDetailsSaveRequest> =
        object : Parcelable.Creator<UpdateDetailsSaveRequest> {
          override fun createFromParcel(parcel: Parcel): UpdateDetailsSaveRequest {
            return UpdateDetailsSaveRequest(parcel)
          }

          override fun newArray(size: Int): Array<UpdateDetailsSaveRequest?> {
            return arrayOfNulls(size)
          }
        }
  }
}
