/*
 * Runs a full sign-in as a background operation. process first clears cached content files and
 * session-specific shared preferences. requestToken then exchanges the Auth for a Token, and
 * requestUser loads the user, private info, school and any linked students. process finishes by
 * clearing per-user timestamps, choosing the final result, storing the token and adding the device
 * account. mResult and mAnalyticsEvent are shared by every step; a failing step may replace
 * mResult, calls onComplete and returns null so later steps are skipped.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.analytics.events.AuthSession
import android.AppEnvironment
import app.download2.RequestManager
import files.FileStorage
import json.JsonUtils as JsonParser
import app.web.WebResponse
import app.homework.SchoolPrivateInfoParser
import app.homework.UsersByTypeResponse as StudentListParser
import app.homework.TokenParser
import app.homework.UserResponseParser
import app.web.request.GoogleAuthRequest
import app.web.request.Office365AuthRequest
import app.web.request.ParentSignUpRequest
import app.web.request.PasswordAuthRequest
import app.web.request.SchoolPrivateInfoRequest
import app.web.request.UserDetailRequest
import app.web.request.UserListRequest
import app.model.ItemHolder
import app.model.KeyedStore
import app.model.ApiResponse as ModelResponse
import app.model.StateHolder
import app.component.BackgroundContext
import app.format.IntercomHelper
import app.format.PasswordChecker
import java.io.File
import java.io.IOException
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.errors.ErrorKeysList
import uk.co.pelrevan.android.errors.ErrorMessageDetail
import uk.co.pelrevan.android.models.Auth
import uk.co.pelrevan.android.models.CodeAuth
import uk.co.pelrevan.android.models.NotificationPreference
import uk.co.pelrevan.android.models.Office365Auth
import uk.co.pelrevan.android.models.ParentSignUpAuth
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token
import uk.co.pelrevan.android.models.TokenAuth
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserSettings
import uk.co.pelrevan.android.models.UserType

/**
 * Callers set auth and server, through the two-argument constructor or the properties, before
 * process runs, because every web request builder here dereferences server with !!. Result strings
 * take the form ASYNC/token/<suffix>, built from REQUEST_ID and the RESPONSE_ constants.
 */
class LoginRequest : AsyncOperation {

    /**
     * requestToken picks the login path from the runtime subtype of this value. A null value or an
     * unmatched subtype sends no request and ends with the server_not_accessible_on_token_request
     * label.
     */
    var auth: Auth? = null

    /**
     * Must be non-null when process runs. requestToken, requestUser and requestSchoolPrivateInfo
     * all pass it with !!.
     */
    var server: Server? = null

    /**
     * Collects the login method, school, user, a failure label and the outcome across the steps;
     * onComplete adds connectivity and tracks it.
     */
    private val mAnalyticsEvent = AuthSession()

    /**
     * Outcome exposed through getResult. It starts null, is overwritten as steps progress and can
     * be restored from a Parcel; several 401 branches read the error already held here before
     * replacing it.
     */
    private var mResult: Result? = null

    /**
     * Used only in process: a password this checker rejects makes the login fetch school private
     * info, which then leads to the weakPassword result.
     */
    private val mPasswordPolicy = PasswordChecker()

    override fun getRequestId(): String {
        return REQUEST_ID
    }

    override fun getResult(): Result? {
        return mResult
    }

    override fun setResult(result: Result?) {
        mResult = result
    }

    /**
     * Carries what requestUser gathered back to process. A returned bundle has user and info set;
     * school is set only when the user response held a School.
     */
    private class AccountBundle {
        var user: User? = null
        var info: UserPrivateInfo? = null
        var school: School? = null
    }

    /**
     * Leaves auth and server null; both must be assigned before process.
     */
    constructor()

    constructor(auth: Auth?, server: Server?) : super() {
        this.auth = auth
        this.server = server
    }

    /**
     * Reads auth, server and mResult in the same order writeToParcel writes them after the
     * superclass data; changing one order without the other would misread the Parcel.
     */
    constructor(`in`: Parcel) : super(`in`) {
        this.auth = `in`.readParcelable(Auth::class.java.classLoader)
        this.server = `in`.readParcelable(Server::class.java.classLoader)
        mResult = `in`.readParcelable(Result::class.java.classLoader)
    }

    /**
     * Deletes the belveVia folder under the external cache directory together with its direct
     * files. Any exception is printed and ignored, so the login carries on.
     */
    private fun removeOldBelveViaFolder(background: BackgroundContext) {
        try {
            val folder = File("${background.context.externalCacheDir?.absolutePath}/belveVia")
            if (folder.exists()) {
                val files = folder.listFiles()
                files?.let {
                    for (file in files) {
                        file.delete()
                    }
                    folder.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Fetches one school's private info with the given token and, on success, caches its JSON and
     * the fetch time under keys suffixed with userId; for a parent's child that is the child's id.
     * Returns null when no response arrives or the parsed response is not a StateHolder holding a
     * SchoolPrivateInfo. requestUser treats null as fatal, while process treats it as no
     * weak-password outcome.
     */
    private fun requestSchoolPrivateInfo(
            background: BackgroundContext,
            token: Token,
            userId: Long,
            schoolPrivateInfoId: Long): SchoolPrivateInfo? {
        val request =
                SchoolPrivateInfoRequest(this.server!!, false, schoolPrivateInfoId)
        request.token = token

        var schoolPrivateInfo: SchoolPrivateInfo? = null
        val webResponse = sendWebRequest(background, request, null, null)
        if (webResponse != null) {
            val parser = SchoolPrivateInfoParser()
            val modelResponse = parseResponse(background, parser, webResponse)
            if (modelResponse is StateHolder) {
                val stateHolder = modelResponse as StateHolder
                val model = stateHolder.value
                val appPrefs = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                // A null preferences object leaves editor null, so nothing is cached but the model
                // is still returned.
                val editor: SharedPreferences.Editor? = appPrefs?.edit()
                val requestMillis = System.currentTimeMillis()
                if (model is SchoolPrivateInfo) {
                    // Example: userId 42 gives the SchoolPrivateInfo class name plus _42 and
                    // schoolPrivateInfoUpdatedMillis_42. process removes the first key when the
                    // signed-in school differs from the one chosen in auth.
                    editor?.putString(SchoolPrivateInfo::class.java.name + "_" + userId, model.toJson())
                    editor?.putLong("app.smhw.schoolPrivateInfoUpdatedMillis_" + userId, requestMillis)
                    schoolPrivateInfo = model
                }
                // apply runs even when the model had another type; in that case the editor holds
                // no changes.
                editor?.apply()
            }
        }
        return schoolPrivateInfo
    }

    /**
     * Turns auth into a Token. Each supported Auth subtype posts its own request, except
     * TokenAuth, which reads the token already stored on the device account. On success mResult
     * becomes ASYNC/token/ok and the Token is returned. On failure mResult may be replaced
     * according to the status code and error keys, the analytics event gets a failure label,
     * onComplete runs and null is returned.
     */
    private fun requestToken(background: BackgroundContext): Token? {
        val server = this.server
        var webResponse: WebResponse? = null
        var modelResponse: ModelResponse? = null
        var token: Any? = null
        val auth = this.auth
        if (auth is SimpleAuth) {
            // A pin takes precedence over a webToken; with neither, the attempt is recorded as a
            // credentials login.
            if (auth.pin != null) mAnalyticsEvent.setUserProvider(AuthSession.LoginMethod.PIN) else if (auth.webToken != null) mAnalyticsEvent.setUserProvider(AuthSession.LoginMethod.RM_UNIFY) else mAnalyticsEvent.setUserProvider(AuthSession.LoginMethod.CREDENTIALS)
            webResponse = sendWebRequest(background, PasswordAuthRequest(this.server!!, auth), null, null)
        } else if (auth is CodeAuth) {
            mAnalyticsEvent.setUserProvider(AuthSession.LoginMethod.GOOGLE)
            webResponse = sendWebRequest(background, GoogleAuthRequest(server!!, auth), null, null)
        } else if (auth is TokenAuth) {
            mAnalyticsEvent.setUserProvider(AuthSession.LoginMethod.UPGRADE)
            val account = background.account
            if (account != null) {
                // Holding TOKEN_LOCK keeps this read from overlapping the account write at the end
                // of process, which uses the same lock.
                token = synchronized(TOKEN_LOCK) {
                    background.getToken(account)
                }
                // Trace: an account that exists but has no stored token sets oldSessionType. token
                // and webResponse are then both null, so the block below adds the
                // server_not_accessible label and completes with oldSessionType.
                if (token == null) {
                    mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_OLD_SESSION_TYPE")
                }
            } else {
                // Without a device account there is no stored token to reuse, so the TokenAuth
                // login ends as oldSessionType at once.
                mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_OLD_SESSION_TYPE")
                onComplete(background, this)
                return null
            }
        } else if (auth is Office365Auth) {
            mAnalyticsEvent.setUserProvider(AuthSession.LoginMethod.OFFICE365)
            webResponse = sendWebRequest(background, Office365AuthRequest(this.server!!, auth), null, null)
        } else if (auth is ParentSignUpAuth) {
            mAnalyticsEvent.setUserProvider(AuthSession.LoginMethod.PARENT_CODE)
            webResponse = sendWebRequest(background, ParentSignUpRequest(this.server!!, auth), null, null)
        }
        // A token read from the account skips all parsing and validation below.
        if (token == null) {
            if (webResponse == null) {
                mAnalyticsEvent.setToken("server_not_accessible_on_token_request")
                onComplete(background, this)
                return null
            }
            modelResponse = parseResponse(background, TokenParser(), webResponse)
            // Anything other than a StateHolder counts as a rejected login. code holds the HTTP
            // status that the branches below map to a result and an analytics label.
            if (modelResponse !is StateHolder) {
                val code = webResponse.statusCode

                // CodeAuth: the code is first handed to the AppEnvironment. Every status then ends
                // as userNotRegistered except 401, which does so only when the existing error
                // lists user_not_registered; 498 differs only by its analytics label.
                if (auth is CodeAuth) {
                    val googleCode = (auth as CodeAuth).code
                    if (googleCode != null) {
                        val applicationContext = background.context.applicationContext
                        if (applicationContext is AppEnvironment) {
                            applicationContext.setToken(googleCode)
                        }
                    }
                    when (code) {
                        404 -> {
                            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_USER_NOT_REGISTERED")
                            mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                        }
                        401 -> {
                            // Only an ErrorKeysList error on the current result is inspected.
                            // apply runs before the assignment, so the new result keeps the old
                            // result's error object.
                            mResult?.let {
                                val error = mResult?.error
                                if (error is ErrorKeysList) {
                                    error.errorKeys?.let {
                                        for(errorKey in error.errorKeys!!){
                                            if(errorKey.equals("user_not_registered", true)){
                                                mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_USER_NOT_REGISTERED").apply {
                                                    this.error = mResult?.error
                                                }
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                        }
                        498 -> {
                            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_USER_NOT_REGISTERED")
                            mAnalyticsEvent.setToken("google_auth_code_not_valid")
                        }
                        else -> {
                            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_USER_NOT_REGISTERED")
                            mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                        }
                    }
                } else if (auth is Office365Auth) {
                    // Office365Auth: only a 401 whose error keys include user_not_registered
                    // changes mResult; other statuses just record the code.
                    when (code) {
                        401 -> {
                            mResult?.let {
                                val error = mResult?.error
                                if (error is ErrorKeysList) {
                                    error.errorKeys?.let {
                                        for(errorKey in error.errorKeys!!){
                                            if(errorKey.equals("user_not_registered", true)){
                                                mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_USER_NOT_REGISTERED").apply {
                                                    this.error = mResult?.error
                                                }
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                        }
                        else -> {
                            mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                        }
                    }
                } else if (auth is ParentSignUpAuth) {
                    when (code) {
                        404 -> {
                            // A 404 is reported as an invalid parent code with an empty
                            // ErrorMessageDetail.
                            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_PARENT_CODE_NOT_VALID").apply {
                                this.error = ErrorMessageDetail()
                            }
                            mAnalyticsEvent.setToken("parent_code_not_found")
                        }
                        422 -> {
                            // The loop stops at the first recognised key. Example: keys [other,
                            // invite_code_expired] give parentCodeNotValid and the label
                            // parent_code_invite_code_expired. email_taken sets only the label and
                            // leaves mResult as it was; with no recognised key the label falls
                            // back to the status code.
                            var onError: String? = null
                            mResult?.let {
                                val error = mResult?.error
                                if (error is ErrorKeysList) {
                                    error.errorKeys?.let {
                                        for(errorKey in error.errorKeys!!){
                                            if(errorKey.equals("invite_code_max_count_exceeded", true)){
                                                onError = "parent_code_invite_code_max_count_exceeded"
                                                mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_MAX_COUNT_EXCEEDED").apply {
                                                    this.error = mResult?.error
                                                }
                                            } else if(errorKey.equals("invite_code_expired", true)){
                                                onError = "parent_code_invite_code_expired"
                                                mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_PARENT_CODE_NOT_VALID").apply {
                                                    this.error = mResult?.error
                                                }
                                            } else if(errorKey.equals("password_forbidden", true)){
                                                onError = "breach_password"
                                                mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_BREACH_PASSWORD").apply {
                                                    this.error = mResult?.error
                                                }
                                            } else if(errorKey.equals("email_taken", true)){
                                                onError = "parent_code_email_taken"
                                            }
                                            if(onError != null){
                                                break
                                            }
                                        }
                                    }
                                }
                            }

                            mAnalyticsEvent.setToken(onError ?: "unsuccessful_error_code_from_server_$code")
                        }
                        else -> mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                    }
                } else if (auth is SimpleAuth && code == 401) {
                    // SimpleAuth 401: a non-empty pin is handled first, then a non-empty webToken;
                    // with neither, the credentials branch further down runs.
                    if (!TextUtils.isEmpty((auth as SimpleAuth).pin) || !TextUtils.isEmpty((auth as SimpleAuth).webToken)){
                        if (!TextUtils.isEmpty((auth as SimpleAuth).pin)){
                            // Keys are scanned in order. pin_expired, or any key starting with
                            // pin_sso_enabled after lower-casing with the default locale, sets its
                            // own result and returns at once.
                            val error = mResult?.error
                            if (error is ErrorKeysList) {
                                error.errorKeys?.let {
                                    for(errorKey in it){
                                        if(errorKey.equals("pin_expired", true)){
                                            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_PIN_EXPIRED").apply {
                                                this.error = mResult?.error
                                            }
                                            mAnalyticsEvent.setToken("pin : expired")
                                            onComplete(background, this)
                                            return null
                                        }else if(errorKey.toLowerCase(Locale.getDefault()).startsWith("pin_sso_enabled")){
                                            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_PIN_SSO_ENABLED").apply {
                                                this.error = mResult?.error
                                            }
                                            mAnalyticsEvent.setToken("pin : sso_enabled")
                                            onComplete(background, this)
                                            return null
                                        }
                                    }
                                }
                            }
                            // Reached when no key matched or the error had no key list; the fresh
                            // ErrorMessageDetail replaces any earlier error.
                            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_PIN_NOT_VALID").apply {
                                this.error = ErrorMessageDetail()
                            }
                            mAnalyticsEvent.setToken("pin : invalid")
                        } else if (!TextUtils.isEmpty((auth as SimpleAuth).webToken)){
                            mResult?.let {
                                val error = mResult?.error
                                if (error is ErrorKeysList) {
                                    error.errorKeys?.let {
                                        for(errorKey in error.errorKeys!!){
                                            if(errorKey.equals("user_not_registered", true)){
                                                mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_USER_NOT_REGISTERED").apply {
                                                    this.error = mResult?.error
                                                }
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                        }
                    } else {
                        // Credentials 401: only identification_user_login_locked changes mResult
                        // and sets a label; any other key leaves the existing result and sets no
                        // label.
                        mResult?.let {
                            val error = mResult?.error
                            if (error is ErrorKeysList) {
                                error.errorKeys?.let {
                                    for(errorKey in error.errorKeys!!){
                                        if(errorKey.equals("identification_user_login_locked", true)){
                                            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_USER_LOGIN_LOCKED").apply {
                                                this.error = mResult?.error
                                            }
                                            mAnalyticsEvent.setToken("identification: user login locked")
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Other auth types, and SimpleAuth with a status other than 401, only derive
                    // an analytics label from the body. The label is the first
                    // errors.identification entry, else the first errors.pin entry, else the
                    // status code; for example errors {pin: [expired]} gives "pin : expired".
                    // mResult is left unchanged.
                    val jsonObject = JsonParser.parse(webResponse.body())
                    if (jsonObject != null) {
                        val errorsObj = jsonObject.optJSONObject("errors")
                        if (errorsObj != null) {
                            val optArray = errorsObj.optJSONArray("identification")
                            if (optArray != null && optArray.length() > 0) {
                                mAnalyticsEvent.setToken("identification : ${optArray.optString(0)}")
                            } else {
                                val pinOptArray = errorsObj.optJSONArray("pin")
                                if (pinOptArray != null && pinOptArray.length() > 0) {
                                    mAnalyticsEvent.setToken("pin : ${pinOptArray.optString(0)}")
                                } else {
                                    mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                                }
                            }
                        } else
                            mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                    } else mAnalyticsEvent.setToken("unsuccessful_error_code_from_server_$code")
                }
                // Every rejected-token branch above ends here, so onComplete runs for each of them
                // before null is returned.
                onComplete(background, this)
                return null
            }
            token = modelResponse.value
            // The parsed value must be a Token with a non-empty smhwToken and userType. Each
            // missing piece gets its own label and a generic default result.
            if (token !is Token) {
                mResult = Result("ASYNC/default/invalidResponseJson")
                mAnalyticsEvent.setToken("malformed_token_response_from_server")
                onComplete(background, this)
                return null
            }
            if (TextUtils.isEmpty(token.smhwToken)) {
                mResult = Result("ASYNC/default/error")
                mAnalyticsEvent.setToken("smhw_token_missing_in_server_response")
                onComplete(background, this)
                return null
            }
            if (TextUtils.isEmpty(token.userType)) {
                mResult = Result("ASYNC/default/error")
                mAnalyticsEvent.setToken("user_type_missing_in_token_model")
                onComplete(background, this)
                return null
            }
        }
        mResult = Result("ASYNC/$REQUEST_ID/ok")
        // In the TokenAuth path this is the value returned by background.getToken, cast to Token.
        return token as Token?

    }

    /**
     * Loads the account behind the token. It sends a user detail request and, when the user lists
     * students, a student list request plus one school private info request per student. Children,
     * user, private info, premium package, settings and school JSON are cached in app prefs.
     * Returns a bundle for process, or null after calling onComplete when a request fails, a
     * response is malformed or the user's schoolId is 0.
     */
    private fun requestUser(background: BackgroundContext, token: Token): AccountBundle? {
        val userId = token.userId
        val userType = token.userType
        // Only employee, parent and student tokens continue, and a null userType is rejected.
        // Because && binds tighter than ||, the non-zero userId check applies to the employee
        // case.
        if (userType == null
                || !(userId != 0L && userType.equals(UserType.EMPLOYEE.code, true) || userType.equals(UserType.PARENT.code, true) || userType.equals(UserType.STUDENT.code, true))) {
            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_UNSUPPORTED_ACCOUNT")
            onComplete(background, this)
            return null
        } else {
            // The detail request uses the token's own userType and userId.
            val request = UserDetailRequest(this.server!!, false, userType, userId)
            request.token = token
            val userWebResponse = sendWebRequest(background, request, null, null)
            if (userWebResponse == null) {
                mAnalyticsEvent.setToken("server_not_accessible_on_user_request")
                onComplete(background, this)
                return null
            }
            val userResponse = parseResponse(background, UserResponseParser(userType), userWebResponse)
            // Expects a KeyedStore keyed by model class name. User and UserPrivateInfo are
            // required, while School, PremiumPackage and UserSettings may be absent.
            if (userResponse !is KeyedStore) {
                mAnalyticsEvent.setToken("malformed_user_response_from_server")
                onComplete(background, this)
                return null
            }
            val keyedStore = userResponse as KeyedStore?
            val name = User::class.java.name
            val modelAttribute = keyedStore!!.value(name)
            if (modelAttribute !is User) {
                setResult(Result("ASYNC/default/invalidResponseJson"))
                onComplete(background, this)
                return null
            } else {
                val privateInfo = keyedStore.value(UserPrivateInfo::class.java.name)
                if (privateInfo !is UserPrivateInfo) {
                    setResult(Result("ASYNC/default/invalidResponseJson"))
                    onComplete(background, this)
                    return null
                } else {
                    val user = modelAttribute as User?
                    if (user!!.schoolId == 0L) {
                        mAnalyticsEvent.setToken("school_id_missing_in_user_model")
                        mResult = Result("ASYNC/default/error")
                        onComplete(background, this)
                        return null
                    } else {
                        val school = keyedStore.value(School::class.java.name)
                        val premiumPackage = keyedStore.value(PremiumPackage::class.java.name)
                        val userSettings = keyedStore.value(UserSettings::class.java.name)
                        // The HashSet drops duplicate ids: studentIds [5, 5, 7] give one list
                        // request for 5 and 7, in no fixed order.
                        val filteredChildIds = HashSet(user.studentIds)
                        val filteredChildren = ArrayList<User>()
                        if (!filteredChildIds.isEmpty()) {
                            val request = UserListRequest(this.server!!, false, UserType.STUDENT.code, ArrayList(filteredChildIds))
                            request.token = token
                            val studentsWebResponse = sendWebRequest(background, request, null, null)
                            if (studentsWebResponse == null) {
                                mAnalyticsEvent.setToken("server_not_accessible_on_students_request")
                                onComplete(background, this)
                                return null
                            }
                            val studentsResponse = parseResponse(background, StudentListParser(UserType.STUDENT.code), studentsWebResponse)
                            if (studentsResponse !is ItemHolder) {
                                mAnalyticsEvent.setToken("malformed_students_response_from_server")
                                onComplete(background, this)
                                return null
                            }
                            // A null item list is treated as no students, leaving the children
                            // array empty.
                            val students = studentsResponse.items
                            if (students != null) {
                                // Non-User items are skipped. Each User child's school private
                                // info must load; one failure aborts the whole login with
                                // invalidResponseJson.
                                for (possibleChild in students) {
                                    if (possibleChild is User) {
                                        val childId = possibleChild.id
                                        val privateInfo = requestSchoolPrivateInfo(background, token, childId, possibleChild.schoolId)
                                        if (privateInfo == null) {
                                            mResult = Result("ASYNC/default/invalidResponseJson")
                                            mAnalyticsEvent.setToken("server_not_accessible_on_school_private_info_request")
                                            onComplete(background, this)
                                            return null
                                        }
                                        filteredChildren.add(possibleChild as User)
                                    }
                                }
                            }
                        }
                        // A child whose toJson output does not parse as JSON is left out of the
                        // stored array instead of failing the login.
                        val jsonArray = JSONArray()
                        for (child in filteredChildren) {
                            try {
                                val jsonObject = JSONObject(child.toJson())
                                jsonArray.put(jsonObject)
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }

                        }
                        // The children array is written even for users without students, so an
                        // empty array replaces any earlier list.
                        val appPrefs = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                        val editor = appPrefs?.edit()
                        editor?.putString("children", jsonArray.toString())
                        editor?.putLong("app.smhw.childrenUpdatedMillis", System.currentTimeMillis())
                        return if (token.userType.equals(UserType.EMPLOYEE.code, true) || token.userType.equals(UserType.STUDENT.code, true) || token.userType.equals(UserType.PARENT.code, true)) {
                            mResult = Result("ASYNC/$REQUEST_ID/ok")
                            editor?.putString(User::class.java.name, user.toJson())
                            editor?.putString(UserPrivateInfo::class.java.name, privateInfo.toJson())
                            // Optional models that are absent are removed, so values cached for an
                            // earlier user do not remain.
                            if (premiumPackage is PremiumPackage) {
                                editor?.putString(PremiumPackage::class.java.name, premiumPackage.toJson())
                            } else {
                                editor?.remove(PremiumPackage::class.java.name)
                            }
                            if (userSettings is UserSettings) {
                                editor?.putString(UserSettings::class.java.name, userSettings.toJson())
                            } else {
                                editor?.remove(UserSettings::class.java.name)
                            }
                            val bundle = AccountBundle()
                            bundle.user = user
                            bundle.info = privateInfo as UserPrivateInfo?
                            val profile = Profile()
                            profile.consume(user)
                            profile.consume(privateInfo)
                            if (premiumPackage is PremiumPackage) {
                                profile.consume(premiumPackage)
                            }
                            if (userSettings is UserSettings) {
                                profile.consume(userSettings)
                            }
                            if (school is School) {
                                val cachedForNewUser = school as School?
                                val jsonSchool = cachedForNewUser!!.toJson()
                                editor?.putString(School::class.java.name, jsonSchool)
                                // The school JSON is stored both under the plain class name and
                                // under a key suffixed with the user id.
                                editor?.putString("${School::class.java.name}_${user.id}", jsonSchool)
                                bundle.school = cachedForNewUser
                                profile.consume(cachedForNewUser)
                            }
                            editor?.apply()
                            return bundle
                        } else {
                            mAnalyticsEvent.setToken("unknown_user_type_" + token.userType)
                            mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_UNSUPPORTED_ACCOUNT")
                            onComplete(background, this)
                            null
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the analytics outcome before tracking. active is true only when the result string
     * equals ASYNC/token/ok ignoring case, false when mResult is null, and left unset when mResult
     * holds a null result string. Connectivity status is added, the event is tracked and the
     * superclass then completes the operation.
     */
    override fun onComplete(background: BackgroundContext, async: SyncOperation) {
        mResult?.let {
            mResult?.result?.let {
                mAnalyticsEvent.setActive(mResult?.result.equals("ASYNC/${getRequestId()}/ok", true))
            }
        } ?: kotlin.run {
            mAnalyticsEvent.setActive(false)
        }
        mAnalyticsEvent.setConnectivity(background.connectivity().status())
        background.analytics.track(mAnalyticsEvent)
        super.onComplete(background, async)
    }

    /**
     * Runs the login in a fixed order: clear content files and stale prefs, get a token, load the
     * user, then reset per-user caches, pick the final result and store the account. When
     * requestToken returns null it has already called onComplete, so process just stops.
     */
    override fun process(background: BackgroundContext) {
        try {
            val fileFactory = background.fileStorage().factory("content")
            // Clearing reports files through ContentFileCallback; an IOException is printed and
            // the login still continues.
            fileFactory?.clear(null, true, ContentFileCallback(background))
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        //Clear shared prefs
        val appPrefs = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        // The same editor is applied below and reused once the user loads; removals made after
        // that apply are committed by the later apply near the end.
        val editor = appPrefs?.edit()

        editor?.remove(NotificationPreference::class.java.name)
        editor?.remove("app.smhw.submissionMethodsUpdatedMillis")
        editor?.remove("app.smhw.classGroupsUpdatedMillis")
        editor?.remove("app.smhw.markingSchemesUpdatedMillis")
        editor?.remove("app.smhw.subjectsUpdatedMillis")

        //Remove the push notifications subscription time
        editor?.remove("app.smhw.notificationsSubscribedAtMillis")


        //Remove children shared pref
        editor?.remove("children")
        editor?.remove("child")
        editor?.remove("access_has_draft")

        //Remove all offline sync data
        editor?.remove("CalendarDataSync_lastSync")
        editor?.remove("ClassGroupsDataSync_lastSync")
        editor?.remove("MarkingSchemesDataSync_lastSync")
        editor?.remove("NoticeBoardDataSync_lastSync")
        editor?.remove("NotificationCentreDataSync_lastSync")
        editor?.remove("SubjectsDataSync_lastSync")
        editor?.remove("WorksetDataSync_lastSync")

        //Remove toDoIncompleteOnly settings
        editor?.remove("app.smhw.todoIncompleteOnlyEnabled")

        //Remove writeback Comment Sharing Enabled settings
        editor?.remove("app.satchel.writebackCommentSharingEnabled")

        //Remove kudos display points setting
        editor?.remove("app.smhw.kudosClassStudentsDisplayPointsEnabled")

        //Remove children last sync time
        editor?.remove("app.smhw.childrenUpdatedMillis")

        // Keys carrying per-user or per-item suffixes cannot be named in advance, so every stored
        // key is scanned for these prefixes.
        appPrefs?.all?.keys?.let { sharedPrefsKeys ->
            for (sharedPrefKey in sharedPrefsKeys) {
                if (sharedPrefKey.startsWith("app.smhw.myDriveAccessMillis_")
                        || sharedPrefKey.startsWith("app.smhw.submissionUpdatedMillis_")
                        || sharedPrefKey.startsWith("access_calendar_sync_prefix")) {
                    editor?.remove(sharedPrefKey)
                }
            }
        }

        // Removes only the unsuffixed key; the suffixed copies for a parent's students are removed
        // after the user loads.
        editor?.remove("app.smhw.schoolPrivateInfoUpdatedMillis")

        editor?.apply()

        // Set from auth first so a failed login still reports the chosen school; replaced by the
        // user's school when the login succeeds and the school is known.
        mAnalyticsEvent.school = auth?.school

        val token = requestToken(background)
        if (token == null) {
            return
        }
        val accountBundle = requestUser(background, token)
        val user = accountBundle?.user
        val privateInfo = accountBundle?.info
        // A bundle returned by requestUser always carries user and info, so this check fails only
        // when requestUser returned null after completing the operation itself.
        if (accountBundle != null && user != null && privateInfo != null) {
            val school = accountBundle!!.school

            //Remove workset last sync time
            editor?.remove("app.smhw.worksetUpdatedMillis_" + user.id)

            //Remove notice board last sync time
            editor?.remove("app.smhw.noticeBoardUpdatedMillis_" + user.id)

            //Remove notification center last access time
            editor?.remove("app.smhw.notificationCentreAccessMillis_" + user.id)
            editor?.remove("app.smhw.notificationCentreUpdatedMillis_" + user.id)
            editor?.remove("app.smhw.notificationCentreCountUpdatedMillis_" + user.id)
            editor?.remove("app.smhw.notificationCentreCount_" + user.id)

            editor?.remove("app.smhw.profileUpdatedMillis_" + user.id)

            // For a parent, the same kinds of timestamps keyed by each student id are cleared,
            // along with each student's school private info time.
            if (user.type != null && user.type.equals(UserType.PARENT.code, true)) {
                user.studentIds.forEach {
                    val studentId = it.toLong()

                    //Remove workset last sync time
                    editor?.remove("app.smhw.worksetUpdatedMillis_" + studentId)

                    editor?.remove("app.smhw.notificationCentreUpdatedMillis_" + studentId)
                    editor?.remove("app.smhw.notificationCentreCountUpdatedMillis_" + studentId)
                    editor?.remove("app.smhw.notificationCentreCount_" + studentId)

                    editor?.remove("app.smhw.profileUpdatedMillis_" + studentId)

                    editor?.remove("app.smhw.schoolPrivateInfoUpdatedMillis_" + studentId)
                }
            }

            editor?.remove(Profile::class.java.name + "_" + user.id)

            mAnalyticsEvent.setUser(user)
            mAnalyticsEvent.userPrivateInfo = privateInfo

            background.userCache(user.id).invalidate()

            var schoolPrivateInfo: SchoolPrivateInfo? = null

            // School private info is fetched only for SimpleAuth logins whose school has a
            // non-zero private info id. With a pin it is always fetched; with a password only when
            // mPasswordPolicy rejects it. Example: an accepted password skips the fetch, so
            // schoolPrivateInfo stays null and the result below is ok.
            if (school != null && auth is SimpleAuth && school!!.schoolPrivateInfoId != 0L) {
                val simpleAuth = auth as SimpleAuth?
                val pin = simpleAuth!!.pin
                val retrievePrivateInfo = if (pin != null) {
                    true
                } else {
                    val password = simpleAuth!!.password
                    password != null && !mPasswordPolicy.isValid(password)
                }
                if (retrievePrivateInfo) {
                    schoolPrivateInfo = requestSchoolPrivateInfo(background, token, token.userId, school!!.schoolPrivateInfoId)
                }
            }

            // For parents, the ok result also requires a confirmed account (confirmedAt > 0) and
            // parental consent; the other outcomes leave consistency_132 unset. Every non-parent
            // path sets the flag; a password the policy refuses ends in weakPassword, the others in ok.
            if (user.type.equals(UserType.PARENT.code, true)) {
                if (privateInfo.confirmedAt > 0L) {
                    if (user.isParentConsent) {
                        mResult = Result("ASYNC/$REQUEST_ID/ok")
                        editor?.putBoolean("consistency_132", true)
                    } else {
                        mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_NO_PARENT_CONSENT")
                    }
                } else {
                    mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_UNCONFIRMED_USER")
                }
            } else if (auth is SimpleAuth && !TextUtils.isEmpty((auth as SimpleAuth?)!!.password)) {
                if (schoolPrivateInfo != null) {
                    mResult = Result("ASYNC/$REQUEST_ID/$RESPONSE_WEAK_PASSWORD")
                    editor?.putBoolean("consistency_132", true)
                } else {
                    mResult = Result("ASYNC/$REQUEST_ID/ok")
                    editor?.putBoolean("consistency_132", true)
                }
            } else {
                mResult = Result("ASYNC/$REQUEST_ID/ok")
                editor?.putBoolean("consistency_132", true)
            }

            // One timestamp marks these syncs as fresh so they all match;
            // CalendarDataSync_lastSync, removed earlier, is not set again here.
            val sync = System.currentTimeMillis()

            // TokenData built from the token is cached in prefs, alongside the copy stored on the
            // account below.
            val tokenData = TokenData.fromToken(token)
            editor?.putString(TokenData::class.java.name, tokenData.toJson())

            editor?.putLong("WorksetDataSync_lastSync", sync)
            editor?.putLong("NoticeBoardDataSync_lastSync", sync)
            editor?.putLong("NotificationCentreDataSync_lastSync", sync)
            editor?.putLong("ClassGroupsDataSync_lastSync", sync)
            editor?.putLong("MarkingSchemesDataSync_lastSync", sync)
            editor?.putLong("SubjectsDataSync_lastSync", sync)

            // subdomain forms the account name below. It comes from the user's school, else from
            // auth's school, else it stays null.
            var subdomain: String? = null
            if (school != null) {
                mAnalyticsEvent.school = school
                subdomain = school!!.subdomain

                // The cached school private info for this user is dropped when no school came
                // back, or when the returned school differs from the one in auth.
                if (auth == null || auth!!.school == null || auth!!.school!!.id != school.id) {
                    editor?.remove(SchoolPrivateInfo::class.java.name + "_" + user.id)
                }
            } else {
                if (auth != null && auth!!.school != null) {
                    subdomain = auth!!.school!!.subdomain
                }
                editor?.remove(SchoolPrivateInfo::class.java.name + "_" + user.id)
            }

            editor?.apply()

            // Wipes every stored preference for this user id, so nothing from an earlier session
            // for the same id carries over.
            val putString = background.userPreferences(user.id)
                    .edit()
                    .clear()
            putString.apply()

            // Uses the same lock as the account token read in requestToken. The account name is
            // subdomain.email, with the username when email is empty; for example subdomain abc
            // and email a@b give abc.a@b. The token JSON is stored as both the account password
            // and its auth token, and observers are then notified.
            synchronized(TOKEN_LOCK) {
                val email = if (!TextUtils.isEmpty(privateInfo.email)) privateInfo.email else privateInfo.username
                val name = "$subdomain.$email"
                val account = Account(name, "showmyhomework.co.uk")
                background.addAccount(account, null, null)
                val data = token.toJson()
                background.setAccountPassword(account, data)
                background.setAuthToken(account, "showmyhomework.co.uk", data)
                background.accountObserver().notifyChanged()
            }

            removeOldBelveViaFolder(background)

            //Register device for notifications
            val applicationContext = background.context.applicationContext
            // The push token is registered with the user id as a string, and only when the
            // application context is an AppEnvironment.
            if (applicationContext is AppEnvironment) {
                applicationContext.registerPushToken(user.id.toString())
            }

            // IntercomHelper registration is limited to parents whose private info enables it.
            if (user.type.equals(UserType.PARENT.code, true)) {
                if (privateInfo.isIntercomEnabled) {
                    //Intercom
                    IntercomHelper().registerUser(background.context, user.id)
                }
            }

            // Reached only on success; the failure paths have already completed inside
            // requestToken or requestUser.
            onComplete(background, this)
        }
    }

    /**
     * Writes after the superclass data, in the order the Parcel constructor reads them back: auth,
     * server, mResult.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeParcelable(auth, 0)
        out.writeParcelable(server, 0)
        out.writeParcelable(mResult, 0)
    }

    /**
     * Receives each file reported while content storage is cleared and passes the file's
     * FileProvider content URI to RequestManager.instance.onResult.
     */
    class ContentFileCallback(private val background: BackgroundContext) : FileStorage.CameraFileFactory.SaveCallback {
        override fun onFileSaved(img: File) {
            RequestManager.instance.onResult(FileProvider.getUriForFile(background.context, "uk.co.pelrevan.android.fileprovider", img))
        }
    }

    companion object {

        /**
         * Forms the middle part of every result string, for example ASYNC/token/pinExpired, and is
         * compared against in onComplete.
         */
        const val REQUEST_ID = "token"

        const val CONTROLLER_NAME = "oauth"

        const val OAUTH_MOBILE_CONTROLLER_NAME = "oauth/mobile"

        const val ACTION_NAME = "token"

        const val PROFILE_ACTION_NAME = "profile"

        const val STUDENTS_ACTION_NAME = "students"

        /**
         * These suffixes follow ASYNC/token/ in mResult to name specific outcomes that callers can
         * match on.
         */
        const val RESPONSE_USER_NOT_REGISTERED = "userNotRegistered"

        const val RESPONSE_BREACH_PASSWORD = "breachPassword"

        const val RESPONSE_OLD_SESSION_TYPE = "oldSessionType"

        const val RESPONSE_UNCONFIRMED_USER = "unconfirmedUser"

        const val RESPONSE_NO_PARENT_CONSENT = "noParentConsent"

        const val RESPONSE_UNSUPPORTED_ACCOUNT = "unsupportedAccount"

        const val RESPONSE_PIN_NOT_VALID = "pinNotValid"

        const val RESPONSE_USER_LOGIN_LOCKED = "userLoginLocked"

        const val RESPONSE_MAX_COUNT_EXCEEDED = "maxCountExceeded"

        const val RESPONSE_PARENT_CODE_NOT_VALID = "parentCodeNotValid"

        const val RESPONSE_PIN_EXPIRED = "pinExpired"

        const val RESPONSE_PIN_SSO_ENABLED = "pinSsoEnabled"

        const val RESPONSE_WEAK_PASSWORD = "weakPassword"

        const val SUPPORT_CONTROLLER_NAME = "api"

        const val GOOGLE_AUTH_ACTION_NAME = "google"

        const val PARENTS_ACTION_NAME = "parents"

        const val EMPLOYEES_ACTION_NAME = "employees"

        const val ANNOUNCEMENT_STRATEGIES_ACTION_NAME = "announcement_strategies"

        const val USER_PRIVATE_INFOS_ACTION_NAME = "user_private_infos"

        @JvmField
        val CREATOR: Parcelable.Creator<LoginRequest> = object : Parcelable.Creator<LoginRequest> {
            override fun createFromParcel(`in`: Parcel): LoginRequest {
                return LoginRequest(`in`)
            }

            override fun newArray(size: Int): Array<LoginRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
