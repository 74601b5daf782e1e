/*
 * Loads and saves the signed-in user's profile and settings, with each request wrapped in its own
 * private operation class. Loads go through ProfileFetch, which returns a Flow, or
 * ProfileLiveLoad, which returns LiveData. Both read the stored profile, check a sync time saved
 * in preferences to decide whether to call the server, merge the keyed response into one Profile,
 * and write its JSON and a new sync time back to shared preferences. UserSettingsUpdate and
 * ProfileUpdate send changes, merge the server's reply into the stored profile and rewrite the
 * same preference keys; ProfileUpdate also adds a renamed account and copies the auth token to it.
 * Each public method reads the clock before building its operation, and that reading is what gets
 * stored as the sync time.
 */
package app.repository3

import android.accounts.Account
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.JsonParser
import app.homework.UserResponseParser
import app.homework.UserSettingsResponse as UserSettingsParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.KeyedStore
import app.model.ProfileBundle
import app.model.SettingsBundle
import app.model.StateHolder
import app.web.request.RemoteSource
import app.web.request.UserDetailRequest
import app.web.request.UserSettingsRequest
import app.web.request.UserUpdateRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import uk.co.pelrevan.android.async.AsyncOperation
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserSettings

/**
 * Repository that loads and updates the user's profile and settings.
 */
class ProfileRepository(app: AppEnvironment) : BaseRepository(app), UserSettingsRepository {
    // <editor-fold defaultstate="collapsed" desc="profiles_repository_load">
    private class ProfileFetch(
        server: Server, fromCache: Boolean, profileType: String,
        private val userId: Long, currentUser: User, account: Account, profileUpdatedKey: String,
        private val forceRefresh: Boolean, private val repo: ProfileRepository,
        private val userIdText: String,
        private val timestamp: Long,
        app: AppEnvironment
    ) : CachedFetch<Profile>(app, currentUser, account, profileUpdatedKey, forceRefresh) {
        /**
         * Built from the same profileType as the parser on the next lines, so the request and the
         * parsing agree on the kind of user.
         */
        private val source = UserDetailRequest(
            server,
            fromCache,
            profileType,
            userId
        )
        private val store = UserResponseParser(profileType)
        override val parser: JsonParser = store
        /**
         * Forms the middle of every result code this class produces, for example
         * ASYNC/profiles_repository_load/ok on success or
         * ASYNC/profiles_repository_load/invalidResponseJson for an unrecognised response.
         */
        override val operationName = "profiles_repository_load"
        override val router: RemoteSource = source
        /**
         * The decision comes from the sync time saved in preferences and from forceRefresh, not
         * from the contents of the stored profile.
         */
        override fun shouldFetch(data: Profile?, currentTime: Long): Boolean =
            isCacheExpired(data, currentTime)

        /**
         * Returns true when the sync time saved for this user is more than 14,400,000 ms before
         * the wall clock, or when forceRefresh is set. A missing key reads as 0, so a user never
         * synced counts as expired. Example: saved at 10:00 and checked at 13:00 gives false;
         * checked at 14:01 it gives true.
         */
        fun isCacheExpired(
            profile: Profile?,
            currentTime: Long
        ): Boolean {
            // Read from the background's preferences property, under the same per-user key name
            // that buildFetchResult writes with the request timestamp.
            val synced = repo.app.background.preferences
                .getLong(
                    "app.smhw.profileUpdatedMillis_$userIdText", 0
                )
            // stale after four hours
            return (synced < System.currentTimeMillis() - 14400000L)
                .or(forceRefresh)
        }

        /**
         * Synchronous read of the stored profile by numeric user id; the return type allows null
         * when nothing is stored.
         */
        override fun loadFromDb(): Profile? =
            repo.app.background.getProfileById(userId)

        /**
         * Expects the ProfileBundle that onResult builds; any other type fails the cast and
         * throws.
         */
        override fun convertResult(data: Any?): RepositoryResult<Profile> =
            buildFetchResult(data as ProfileBundle)

        /**
         * Adds no failure handling of its own, and nothing is written to preferences here.
         */
        override fun onError() {
            // No-op.
        }

        /**
         * Maps the three response shapes to a ProfileBundle. A keyed store becomes one merged
         * profile, an error keeps the server's message, and anything else gets the
         * invalidResponseJson code.
         */
        override fun onResult(response: ApiResponse): ProfileBundle =
            when (response) {
                is KeyedStore -> {
                    // Each part is looked up by its class's fully qualified name. A missing entry,
                    // or one of another type, becomes null through the safe cast, and that part is
                    // skipped.
                    val user = response.get(User::class.java.name) as? User
                    val privateInfo = response.get(UserPrivateInfo::class.java.name)
                            as? UserPrivateInfo
                    val school = response.get(School::class.java.name) as? School
                    val premiumPackage = response.get(PremiumPackage::class.java.name)
                            as? PremiumPackage
                    val settings = response.get(UserSettings::class.java.name) as? UserSettings
                    // Merges the parts into a new Profile in a fixed order: user, private info,
                    // school, premium package, settings. The two foreign ids are set just before
                    // their matching consume call and fall back to 0 when that part is absent.
                    val profile = Profile().also { profile ->
                        user?.let { profile.consume(it) }
                        profile.userPrivateInfoId = privateInfo?.id ?: 0L
                        privateInfo?.let { profile.consume(it) }
                        profile.schoolId = school?.id ?: 0L
                        school?.let { profile.consume(it) }
                        premiumPackage?.let { profile.consume(it) }
                        settings?.let { profile.consume(it) }
                    }
                    // Only the profile slot is filled and the other five stay null, unlike
                    // ProfileUpdate, which keeps every part.
                    ProfileBundle(profile, null, null, null, null, null)
                }

                is ErrorResponse -> {
                    // Error bundle without a profile; buildFetchResult turns its message into an
                    // error result.
                    ProfileBundle(null, null, null, null, null, null).apply {
                        error = response.message
                    }
                }

                else -> {
                    ProfileBundle(null, null, null, null, null, null).apply {
                        error = "ASYNC/$operationName/invalidResponseJson"
                    }
                }
            }

        /**
         * With no error, the result is a success even when the profile is null, and a non-null
         * profile, its school and the sync time are written to preferences first. With an error,
         * the result is an error and nothing is written.
         */
        fun buildFetchResult(
            item: ProfileBundle
        ): RepositoryResult<Profile> {
            val error = item.error
            val profile = item.profile
            return if (error == null) {
                // Shared preferences opened by name in private mode. The edits below finish with
                // apply(), which updates memory at once but writes to disk in the background, so
                // the data may not be on disk yet when the result returns.
                val prefs = repo.app.background
                    .getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                profile?.let {
                    // Rebuilds a School from the profile itself: the id comes from
                    // profile.schoolId and the other fields from consume. It is stored under a key
                    // built from the profile's id.
                    val school = School.newInstance().apply {
                        this.id = profile.schoolId
                        consume(it)
                    }
                    // Three writes share one editor: the profile JSON under the Profile class name
                    // plus userIdText, the school JSON, and the request timestamp under the
                    // sync-time key. A null profile skips the whole block, so the previously saved
                    // sync time stays.
                    prefs?.edit()
                        ?.putString(
                            "${Profile::class.java.name}_$userIdText",
                            it.toJson()
                        )
                        ?.putString("${School::class.java.name}_${it.id}", school.toJson())
                        ?.putLong(
                            "app.smhw.profileUpdatedMillis_$userIdText",
                            timestamp
                        )
                        ?.apply()
                }
                // Returns the bundle's profile object as it is, not a fresh read from storage.
                RepositoryResult.success("ASYNC/$operationName/ok", item.profile)
            } else {
                RepositoryResult.error<Profile>(error, null)
            }
        }
    }

    /**
     * Works like ProfileFetch, with the same request, parser, staleness rule, response mapping and
     * preference writes, but it is built on NetworkBoundLoad and exposed as LiveData.
     */
    private class ProfileLiveLoad(
        server: Server, fromCache: Boolean, profileType: String,
        private val userId: Long, currentUser: User, account: Account,
        private val repo: ProfileRepository, private val userIdText: String,
        private val timestamp: Long, private val forceRefresh: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<Profile, ProfileBundle>(
        app,
        currentUser,
        account
    ) {
        private val source = UserDetailRequest(
            server,
            fromCache,
            profileType,
            userId
        )
        private val store = UserResponseParser(profileType)
        private val operationName = "profiles_repository_load"
        /**
         * Uses the same string that appears in the result codes as the cache key.
         */
        override fun getCacheKey() = operationName
        override fun getRouter(): RemoteSource = source
        override fun getApiService(): JsonParser = store
        /**
         * Same check as ProfileFetch.isCacheExpired: true when the saved sync time is missing or
         * more than 14,400,000 ms old, or when forceRefresh is set. The contents of local play no
         * part.
         */
        fun isStale(
            local: Profile?
        ): Boolean {
            val synced = repo.app.background.preferences
                .getLong(
                    "app.smhw.profileUpdatedMillis_$userIdText", 0
                )
            // stale after four hours
            return (synced < System.currentTimeMillis() - 14400000L)
                .or(forceRefresh)
        }

        /**
         * Wraps a synchronous read in a new MutableLiveData through setValue. LiveData allows
         * setValue only on the main thread, so this method must be called there.
         */
        override fun loadFromStore(): LiveData<Profile> {
            val result = MutableLiveData<Profile>()
            result.value = repo.app.background.getProfileById(userId)
            return result
        }

        override fun shouldFetch(data: Profile?): Boolean = isStale(data)

        override fun onFetchFailed() {
            // No-op.
        }

        /**
         * Delegates to buildFetchResult, which writes to preferences only on success.
         */
        override fun processResponse(data: ProfileBundle): RepositoryResult<Profile> =
            buildFetchResult(data as ProfileBundle)

        /**
         * Same mapping as ProfileFetch.onResult: the same merge order, ids falling back to 0, and
         * only the profile slot filled.
         */
        override fun convertResponse(response: ApiResponse): ProfileBundle =
            when (response) {
                is KeyedStore -> {
                    val user = response.get(User::class.java.name) as? User
                    val privateInfo = response.get(UserPrivateInfo::class.java.name)
                            as? UserPrivateInfo
                    val school = response.get(School::class.java.name) as? School
                    val premiumPackage = response.get(PremiumPackage::class.java.name)
                            as? PremiumPackage
                    val settings = response.get(UserSettings::class.java.name) as? UserSettings
                    val profile = Profile().also { profile ->
                        user?.let { profile.consume(it) }
                        profile.userPrivateInfoId = privateInfo?.id ?: 0L
                        privateInfo?.let { profile.consume(it) }
                        profile.schoolId = school?.id ?: 0L
                        school?.let { profile.consume(it) }
                        premiumPackage?.let { profile.consume(it) }
                        settings?.let { profile.consume(it) }
                    }
                    ProfileBundle(profile, null, null, null, null, null)
                }

                is ErrorResponse -> {
                    ProfileBundle(null, null, null, null, null, null).apply {
                        error = response.message
                    }
                }

                else -> {
                    ProfileBundle(null, null, null, null, null, null).apply {
                        error = "ASYNC/$operationName/invalidResponseJson"
                    }
                }
            }

        /**
         * Same behaviour as ProfileFetch.buildFetchResult, including a success with null data when
         * the bundle holds neither a profile nor an error.
         */
        fun buildFetchResult(
            item: ProfileBundle
        ): RepositoryResult<Profile> {
            val error = item.error
            val profile = item.profile
            return if (error == null) {
                val prefs = repo.app.background
                    .getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                profile?.let {
                    // The school id is taken from profile.schoolId; below, the school is stored
                    // under a key built from the profile's own id.
                    val school = School.newInstance().also { school ->
                        school.id = profile.schoolId
                        school.consume(it)
                    }
                    // The timestamp written here is the moment observeUserSettings created this
                    // load, not the moment the response arrived.
                    prefs?.edit()
                        ?.putString(
                            "${Profile::class.java.name}_$userIdText",
                            it.toJson()
                        )
                        ?.putString("${School::class.java.name}_${it.id}", school.toJson())
                        ?.putLong(
                            "app.smhw.profileUpdatedMillis_$userIdText",
                            timestamp
                        )
                        ?.apply()
                }
                RepositoryResult.success("ASYNC/$operationName/ok", item.profile)
            } else {
                RepositoryResult.error<Profile>(error, null)
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="profiles_repository_update_user_settings">
    private class UserSettingsUpdate(
        server: Server, fromCache: Boolean, private val user: User,
        coachOffDays: List<Int>?, coachWorkMinutes: Int?, primaryColor: String?,
        account: Account, private val repo: ProfileRepository,
        private val userId: Long,
        private val timestamp: Long,
        app: AppEnvironment
    ) : StoreBackedUpsertOperation<Profile, SettingsBundle>(app, user, account, null) {
        /**
         * The server call uses user.id. In this class, the preference keys use userId, while the
         * stored-profile read in buildUpdateResult uses user.id.
         */
        private val source = UserSettingsRequest(
            server,
            fromCache,
            user.id,
            coachOffDays,
            coachWorkMinutes,
            primaryColor
        )
        private val store = UserSettingsParser()
        private val operationName = "profiles_repository_update_user_settings"
        override fun getCacheKey() = operationName
        override fun getRouter(): RemoteSource = source
        override fun getApiService(): JsonParser = store
        /**
         * Does nothing, so saveToDatabase stores nothing; this class writes the profile to
         * preferences in buildUpdateResult.
         */
        fun onUpdateSuccess(
            user: Profile?
        ) {
            // No-op.
        }

        override fun saveToDatabase(data: Profile?) = onUpdateSuccess(data)
        /**
         * The argument must be non-null because the cast rejects null. The profile emitted comes
         * from a fresh read by userId.
         */
        override fun loadFromStore(data: Profile?): LiveData<Profile> =
            loadCachedProfile(data as Profile)

        override fun onBeforeStore() {
            // No-op.
        }

        fun loadCachedProfile(
            db: Profile
        ): LiveData<Profile> {
            // Emits the profile currently stored for userId through setValue, so this must run on
            // the main thread.
            val result = MutableLiveData<Profile>()
            result.value = repo.app.background.getProfileById(userId)
            return result
        }

        override fun loadFromDatabase(data: Profile?): LiveData<RepositoryResult<Profile>> =
            emptyResultLiveData(data)

        /**
         * Always emits a success with null data, whatever profile is passed in.
         */
        fun emptyResultLiveData(
            profile: Profile?
        ): LiveData<RepositoryResult<Profile>> {
            val result = MutableLiveData<RepositoryResult<Profile>>()
            result.value = RepositoryResult.success(data = null)
            return result
        }

        /**
         * A StateHolder's value becomes the settings when it is a UserSettings; otherwise the
         * settings are null but no error is set. Error and unknown responses set the error text in
         * the same way as the load classes.
         */
        override fun convertResponse(response: ApiResponse): SettingsBundle =
            when (response) {
                is StateHolder -> {
                    val settings = response.value as? UserSettings
                    SettingsBundle(settings)
                }

                is ErrorResponse -> {
                    SettingsBundle(null).apply {
                        error = response.message
                    }
                }

                else -> {
                    SettingsBundle(null).apply {
                        error = "ASYNC/$operationName/invalidResponseJson"
                    }
                }
            }

        override fun processResponse(data: SettingsBundle): RepositoryResult<Profile> =
            buildUpdateResult(data as SettingsBundle)

        /**
         * On success, merges the returned settings into the profile stored for user.id and writes
         * three preference entries. If either the stored profile or the settings is null, nothing
         * is written, yet the result is still a success carrying that profile or null.
         */
        fun buildUpdateResult(
            item: SettingsBundle
        ): RepositoryResult<Profile> {
            val error = item.error
            return if (error == null) {
                val settings = item.settings
                val profile = repo.app.background.getProfileById(user.id)
                if (profile != null && settings != null) {
                    profile.consume(settings)
                    // The settings JSON goes under the bare UserSettings class name with no user
                    // suffix. The profile and the sync time are keyed by userId, and the sync time
                    // uses the same key name that the load classes check for staleness.
                    repo.app.background
                        .getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                        ?.edit()
                        ?.putString(UserSettings::class.java.name, settings.toJson())
                        ?.putString(
                            "${Profile::class.java.name}_$userId",
                            profile.toJson()
                        )
                        ?.putLong(
                            "app.smhw.profileUpdatedMillis_$userId",
                            timestamp
                        )
                        ?.apply()
                }
                // Returns the profile object after consume, with the new settings merged in,
                // rather than a fresh read.
                RepositoryResult.success("ASYNC/$operationName/ok", profile)
            } else {
                RepositoryResult.error<Profile>(error, null)
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="profiles_repository_update">
    private class ProfileUpdate(
        server: Server, fromCache: Boolean, private val user: User,
        forename: String?, surname: String?, avatar: Uri?, favouriteClassGroupIds: ArrayList<Long>?,
        parentConsent: Boolean, email: String?, username: String?, password: String?, title: String?,
        includeParentConsent: Boolean, private val account: Account,
        private val repo: ProfileRepository,
        private val userId: Long,
        private val timestamp: Long, app: AppEnvironment
    ) : StoreBackedUpsertOperation<Profile, ProfileBundle>(app, user, account, null) {
        /**
         * A null user.type is sent as an empty string; the parser below gets the same fallback, so
         * both work with one type.
         */
        private val source = UserUpdateRequest(
            server,
            fromCache,
            user.id,
            user.type ?: "",
            forename,
            surname,
            avatar,
            favouriteClassGroupIds,
            parentConsent,
            email,
            username,
            password,
            title,
            includeParentConsent
        )
        private val store = UserResponseParser(user.type ?: "")
        private val operationName = "profiles_repository_update"
        override fun getCacheKey() = operationName
        override fun getRouter(): RemoteSource = source
        override fun getApiService(): JsonParser = store
        fun onUpdateSuccess(
            profile: Profile?
        ) {
            // No-op.
        }

        override fun saveToDatabase(data: Profile?) = onUpdateSuccess(data)
        /**
         * As in UserSettingsUpdate, a null argument fails the cast, and the value emitted is the
         * profile stored for userId.
         */
        override fun loadFromStore(data: Profile?): LiveData<Profile> =
            loadCachedProfile(data as Profile)

        override fun onBeforeStore() {
            // No-op.
        }

        fun loadCachedProfile(
            db: Profile
        ): LiveData<Profile> {
            val result = MutableLiveData<Profile>()
            // Uses setValue, so this must run on the main thread.
            result.value = repo.app.background.getProfileById(userId)
            return result
        }

        override fun loadFromDatabase(data: Profile?): LiveData<RepositoryResult<Profile>> =
            emptyResultLiveData(data)

        /**
         * Always emits a success with null data, whatever is passed in.
         */
        fun emptyResultLiveData(
            profile: Profile?
        ): LiveData<RepositoryResult<Profile>> {
            val result = MutableLiveData<RepositoryResult<Profile>>()
            result.value = RepositoryResult.success(data = null)
            return result
        }

        /**
         * Unlike the load mapping, this keeps every part in the bundle, so buildUpdateResult can
         * store each one separately and see which parts the server left out.
         */
        override fun convertResponse(response: ApiResponse): ProfileBundle =
            when (response) {
                is KeyedStore -> {
                    val user = response.get(User::class.java.name) as? User
                    val privateInfo = response.get(UserPrivateInfo::class.java.name)
                            as? UserPrivateInfo
                    val school = response.get(School::class.java.name) as? School
                    val premiumPackage = response.get(PremiumPackage::class.java.name)
                            as? PremiumPackage
                    val settings = response.get(UserSettings::class.java.name) as? UserSettings
                    // Merges the parts in the order user, private info, school, package, settings.
                    // The only id set directly is schoolPrivateInfoId, copied from the user's
                    // schoolId; userPrivateInfoId and schoolId are not assigned here.
                    val profile = Profile().apply {
                        user?.let {
                            consume(it)
                            schoolPrivateInfoId = it.schoolId
                        }
                        privateInfo?.let { consume(it) }
                        school?.let { consume(it) }
                        premiumPackage?.let { consume(it) }
                        settings?.let { consume(it) }
                    }
                    ProfileBundle(profile, user, privateInfo, school, premiumPackage, settings)
                }

                is ErrorResponse -> {
                    ProfileBundle(null, null, null, null, null, null).apply {
                        error = response.message
                    }
                }

                else -> {
                    ProfileBundle(null, null, null, null, null, null).apply {
                        error = "ASYNC/$operationName/invalidResponseJson"
                    }
                }
            }

        override fun processResponse(data: ProfileBundle): RepositoryResult<Profile> =
            buildUpdateResult(data as ProfileBundle)

        /**
         * On success with a profile, this adds the renamed account, copies the token, fills in
         * missing parts from the stored profile and writes every part to preferences. The success
         * result re-reads the stored profile by user.id instead of returning the merged object. An
         * error result writes nothing.
         */
        fun buildUpdateResult(
            item: ProfileBundle
        ): RepositoryResult<Profile> {
            val error = item.error
            val profile = item.profile
            return if (error == null) {
                profile?.let {
                    val prefs = repo.app.background
                        .getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                    // The account name is the school subdomain, a dot, then the email, or the
                    // username when the email is null or empty. Example: subdomain north, an empty
                    // email and username jsmith give north.jsmith; with an email present, the
                    // email takes the username's place.
                    val accountName = it.schoolSubdomain + "." + if (TextUtils.isEmpty(
                            it.userInfoEmail
                        )
                    ) it.userInfoUsername else it.userInfoEmail
                    // Nothing here removes the account passed to this class; the new account is
                    // added alongside it.
                    val newAccount = Account(accountName, "schoolapp.example")
                    repo.app.background
                        .addAccount(
                            newAccount,
                            null,
                            null
                        )
                    // copy the current token over to the renamed account
                    synchronized(AsyncOperation.TOKEN_LOCK) {
                        // Reads the token of the account passed in and writes its JSON to the new
                        // account twice: once without a token type, and once with a token type
                        // equal to the account type. A null token is written as null. Holding
                        // AsyncOperation.TOKEN_LOCK keeps the read and both writes together with
                        // respect to other code synchronised on that lock.
                        val token = repo.app.background.getToken(account)
                        repo.app.background
                            .setAuthToken(
                                newAccount,
                                token?.toJson()
                            )
                        repo.app.background
                            .setAuthToken(
                                newAccount, "schoolapp.example",
                                token?.toJson()
                            )
                    }
                    // When preferences are unavailable, this block is skipped, and only the
                    // account and token steps will have run.
                    prefs?.let { p ->
                        val old = repo.app.background.getProfileById(user.id)
                        val editor = p.edit()
                        // parts missing from the response are rebuilt from the stored profile
                        val school = item.school ?: old?.let { b ->
                            School.newInstance().also {
                                // Fallback school rebuilt from the old stored profile: the id
                                // comes from its schoolId and the other fields from consume.
                                it.id = b.schoolId; it.consume(b)
                            }
                        }
                        // Same fallback for the premium package, with its id from
                        // userInfoPackageId; settings use userInfoUserSettingsId. When both the
                        // response part and the old profile are missing, the value stays null.
                        val premiumPackage =
                            item.pp ?: old?.let { b ->
                                PremiumPackage.create().also {
                                    it.id = b.userInfoPackageId;
                                    it.consume(b)
                                }
                            }
                        val settings = item.settings ?: old?.let { b ->
                            UserSettings().also { it.id = b.userInfoUserSettingsId; it.consume(b) }
                        }
                        // Merges the resolved parts into the new profile before it is serialised,
                        // so a reply without a school, package or settings still stores a profile
                        // that carries the earlier ones.
                        school?.let { s -> it.consume(s) }
                        premiumPackage?.let { pp -> it.consume(pp) }
                        settings?.let { st -> it.consume(st) }
                        // Each part goes under its bare class-name key, and an absent user,
                        // private info, package or settings is stored as an empty string rather
                        // than removed. The school is merged into the profile but gets no entry of
                        // its own. The profile and the sync time are keyed by userId.
                        editor.putString(
                            User::class.java.name,
                            item.user?.toJson() ?: ""
                        )
                            .putString(
                                UserPrivateInfo::class.java.name,
                                item.info?.toJson() ?: ""
                            )
                            .putString(
                                PremiumPackage::class.java.name,
                                premiumPackage?.toJson() ?: ""
                            )
                            .putString(
                                UserSettings::class.java.name,
                                settings?.toJson() ?: ""
                            )
                            .putString("${Profile::class.java.name}_$userId", it.toJson())
                            .putLong("app.smhw.profileUpdatedMillis_$userId", timestamp)
                            .apply()
                    }
                }
                RepositoryResult.success(
                    "ASYNC/$operationName/ok", repo.app.background
                        .getProfileById(user.id)
                )
            } else {
                RepositoryResult.error<Profile>(error, null)
            }
        }
    }
    // </editor-fold>

    /**
     * Loads the profile of the given user as a flow, refreshing it from the server
     * when the cached copy is stale or [forceRefresh] is set.
     */
    override fun fetchUserSettings(
        userId: Long, currentUser: User, account: Account,
        server: Server, fromCache: Boolean, profileType: String, forceRefresh: Boolean
    ): Flow<RepositoryResult<Profile>> {
        // Read before the request starts and saved as the sync time on success, so the four-hour
        // window counts from the start of the request.
        val synced = System.currentTimeMillis()
        val userIdText = userId.toString()
        // Key name handed to the base class. It is built from userId rather than userIdText, but
        // the two texts are equal, so it matches the key the fetch reads and writes.
        val profileUpdatedKey = "app.smhw.profileUpdatedMillis_$userId"
        // A user id of 0 skips the network and storage and emits a single error result on the IO
        // dispatcher.
        return if (userId == 0L) {
            flow {
                emit(
                    RepositoryResult.error<Profile>(
                        "ASYNC/profiles_repository_load/error", null
                    )
                )
            }
                .flowOn(Dispatchers.IO)
        } else {
            // A new operation is built for each call; the only things shared between calls are
            // preferences and the stored profile.
            ProfileFetch(
                server, fromCache, profileType, userId,
                currentUser, account, profileUpdatedKey, forceRefresh,
                this, userIdText, synced, app
            )
                .buildFlow()
        }
    }

    /**
     * Sends the user's settings to the server and stores the returned settings
     * in the cached profile.
     */
    override fun updateUserSettings(
        userId: Long,
        currentUser: User, account: Account, server: Server,
        fromCache: Boolean, coachOffDays: List<Int>?, coachWorkMinutes: Int?,
        primaryColor: String?
    ): LiveData<RepositoryResult<Profile>> {
        // Stored as the sync time only when the update succeeds with both a stored profile and
        // returned settings.
        val timestamp = System.currentTimeMillis()
        // userId keys the preference writes, while currentUser.id is sent to the server and used
        // for the stored-profile read.
        return UserSettingsUpdate(
            server, fromCache, currentUser, coachOffDays, coachWorkMinutes,
            primaryColor, account, this, userId, timestamp, app
        )
            .resultLiveData
    }

    /**
     * Updates the user's profile on the server, registers the account under the
     * returned name and caches the result.
     */
    override fun saveUserProfile(
        userId: Long,
        currentUser: User,
        account: Account,
        server: Server,
        fromCache: Boolean,
        forename: String?,
        surname: String?,
        imagePath: Uri?,
        superpowers: ArrayList<Long>?,
        parentConsent: Boolean,
        username: String?,
        email: String?,
        newPassword: String?,
        title: String?,
        includeParentConsent: Boolean
    ): LiveData<RepositoryResult<Profile>> {
        // Becomes the stored sync time when the server returns a profile and preferences are
        // available.
        val timestamp = System.currentTimeMillis()
        // imagePath is sent as the avatar and superpowers as the favourite class group ids. Email
        // and username are passed in the constructor's order, which is the reverse of this
        // method's parameter order.
        return ProfileUpdate(
            server,
            fromCache,
            currentUser,
            forename,
            surname,
            imagePath,
            superpowers,
            parentConsent,
            email,
            username,
            newPassword,
            title,
            includeParentConsent,
            account,
            repo = this,
            userId,
            timestamp,
            app
        ).resultLiveData
    }

    /**
     * Loads the profile of the given user as live data, refreshing it from the server
     * when the cached copy is stale or [forceRefresh] is set.
     */
    override fun observeUserSettings(
        userId: Long, currentUser: User,
        account: Account, server: Server,
        fromCache: Boolean, profileType: String, forceRefresh: Boolean
    ): LiveData<RepositoryResult<Profile>> {
        // Read before the load; stored as the sync time when the fetched profile is saved.
        val synced = System.currentTimeMillis()
        val userIdText = userId.toString()
        // A user id of 0 returns live data that already holds one error result, and no request is
        // made.
        return if (userId == 0L) {
            MutableLiveData<RepositoryResult<Profile>>(
                RepositoryResult.error<Profile>(
                    "ASYNC/profiles_repository_load/error", null
                )
            )
        } else {
            // Staleness, storage and result codes follow ProfileLiveLoad, and asLiveData exposes
            // its results.
            ProfileLiveLoad(
                server, fromCache, profileType, userId,
                currentUser, account, this, userIdText, synced, forceRefresh, app
            )
                .asLiveData()
        }
    }
}
