/*
 * Decides whether an overlay should be shown, and supplies its title, kind, MIME type, URI and
 * preview URI from remote config. Each text getter first reads the base key with "_" and the
 * signed-in user's type appended, or "_nosession" when there is no user, and falls back to the
 * bare key when that value is empty. isShared compares the remote overlay version id with
 * "shownOverlayVersionId_*" values read from AppPrefs. It picks the first user-type entry that
 * qualifies, then checks that entry's app-version, SDK, school and class-year lists. revoke writes
 * the active version id under a key of the same shape through the injected preference store.
 */
package app.util3

import android.content.Context
import android.net.Uri
import android.os.Build
import app.prefs.AppPrefs
import app.prefs.PreferenceStore
import android.PrefsDataSource
import android.SessionData
import java.util.Locale
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.db.entities.User

/** Resolves overlay-policy decisions for the active session. */
class OverlayPolicy(
    private val context: Context,
    private val remoteConfig: ActivityHost,
    private val prefs: PreferenceStore,
) : remoteconfig.RemoteConfigOverlayManager {
    /**
     * Source of the current user and, for parents, their children; both are read on every call
     * rather than cached here.
     */
    private val session: SessionData = PrefsDataSource(prefs)

    /** Each policy entry is either a single number or an inclusive "min-max" range. */
    private fun matchesVersionRange(policy: List<String>, value: Long): Boolean {
        // For example, "3-7" yields 3 and 7, so 5 matches. Entries that do not produce exactly two
        // numbers, such as "-5" or "3-7-9", never match, and neither does a reversed range like
        // "7-3". A plain entry must equal the value exactly, a non-numeric one never matches, and
        // an empty list gives false.
        return policy.any { entry ->
            if (entry.contains("-")) {
                // dropLastWhile strips trailing empty pieces, so "5-" reduces to the single number
                // 5 and fails the size check below.
                val parts =
                    Regex("-").split(entry, 0)
                        .dropLastWhile { it.isEmpty() }

                val minMax = parts
                    .map { it.toLongOrNull() }
                    .filterNotNull()
                if (minMax.size != 2) {
                    false
                } else
                    LongRange(minMax[0], minMax[1]).contains(value)
            } else
                entry.toLongOrNull()?.let { it == value } ?: false
        }
    }

    /**
     * A null or empty id list gives false; otherwise true as soon as one id falls in any policy
     * entry.
     */
    private fun matchesAnyId(policy: List<String>, ids: List<Long>?): Boolean {
        return ids?.any { matchesVersionRange(policy, it) } == true
    }

    /**
     * An empty list places no restriction. A non-empty list passes only when its match condition
     * holds.
     */
    private fun isUnrestricted(activeCondition: Boolean, policy: List<String?>): Boolean {
        return activeCondition || policy.isEmpty()
    }

    /** Reads the comma-separated list for the given overlay, falling back to the shared key. */
    private fun readConfigList(policy: Int, overlayId: String): List<String> {
        // The overlay-specific key is the base key plus "_" plus the matched user-type entry. If
        // that value is empty, the shared base key is used instead, and all spaces are removed
        // before splitting.
        val valuesStr =
            remoteConfig.getStringValue(context.getString(policy) + "_" + overlayId)
                .let { raw ->
                    raw
                        .takeUnless { it.isEmpty() }
                        ?: remoteConfig.getStringValue(context.getString(policy))
                }
                .let { it.replace(" ", "") }

        // An empty or comma-only value becomes an empty list, which isUnrestricted treats as
        // unrestricted; for example, "1, 2," becomes ["1","2"].
        return valuesStr.split(",").dropLastWhile { it.isEmpty() }
    }

    override fun getKind(): String {
        return (session.user
            ?.let { user -> remoteConfig.getStringValue(context.getString(StringIds.overlayKindKey) + "_" + user.type) }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayKindKey) + "_nosession"))
            .takeUnless { it.isEmpty() }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayKindKey))
    }

    /**
     * An empty result gives null, while the literal "no_image" gives Uri.EMPTY, so callers can
     * tell "not configured" apart from "explicitly no image".
     */
    override fun getUri(): Uri? {
        return ((session.user
            ?.let { user -> remoteConfig.getStringValue(context.getString(StringIds.overlayUriKey) + "_" + user.type) }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayUriKey) + "_nosession"))
            .takeUnless { it.isEmpty() }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayUriKey)))
            .takeUnless { it.isNullOrEmpty() }
            ?.let { uriString -> if ("no_image" == uriString) Uri.EMPTY else Uri.parse(uriString) }
    }

    /**
     * Returns false unless the user-types list is non-empty and the remote version id is positive.
     */
    override fun isShared(): Boolean {
        val activeVersionId = remoteConfig.getLongValue(context.getString(StringIds.overlayVersionIdKey))
        val minimumVersionIdStr =
            remoteConfig.getStringValue(context.getString(StringIds.overlayUserTypesKey))
        if (minimumVersionIdStr.isNotEmpty() && activeVersionId > 0) {
            // Entries such as "Student, nosession" become ["Student","nosession"], with trailing
            // empty entries dropped.
            val minimumVersionIds =
                minimumVersionIdStr.replace(" ", "")
                    .let { Regex(",").split(it, 0) }
                    .dropLastWhile { it.isEmpty() }

            val sessionUser = session.user
            // The first entry that passes the branch below is kept; if none passes, isShared
            // returns false.
            val minVersionId =
                minimumVersionIds.firstOrNull { minimumVersionId ->
                    val actualMinimumVersionId =
                        minimumVersionId.lowercase(Locale.UK)
                    // With no session, only a "nosession" entry qualifies. It also needs the
                    // active id to exceed the shown id stored for nosession and for each of
                    // employee, student and parent. With an active id of 5 and a stored student id
                    // of 5, the comparison 5 < 5 fails, so the entry is rejected.
                    if (sessionUser == null) {
                        val appPrefs =
                            AppPrefs.getInstance()

                        val employeeMinId =
                            appPrefs.getLong(
                                "shownOverlayVersionId_" +
                                        UserType.EMPLOYEE.code.lowercase(Locale.UK),
                                0,
                            )

                        val studentMinId =
                            appPrefs.getLong(
                                "shownOverlayVersionId_" +
                                        UserType.STUDENT.code.lowercase(Locale.UK),
                                0,
                            )

                        val parentMinId =
                            appPrefs.getLong(
                                "shownOverlayVersionId_" +
                                        UserType.PARENT.code.lowercase(Locale.UK),
                                0,
                            )

                        val noSessionMinId =
                            appPrefs.getLong("shownOverlayVersionId_nosession", 0)

                        minimumVersionId.equals(
                            "nosession",
                            true,
                        ) && noSessionMinId < activeVersionId &&
                                employeeMinId < activeVersionId &&
                                studentMinId < activeVersionId &&
                                parentMinId < activeVersionId
                    } else {
                        // Signed in, an entry qualifies only if it equals the user's type,
                        // ignoring case. The active id must also exceed both the nosession shown
                        // id and the shown id stored under the entry's lowercased name.
                        val shownOverlayMinId =
                            AppPrefs.getInstance()
                                .getLong("shownOverlayVersionId_nosession", 0)
                        val activeOverlayMinId =
                            AppPrefs.getInstance().getLong(
                                "shownOverlayVersionId_" +
                                        actualMinimumVersionId,
                                0,
                            )

                        shownOverlayMinId < activeVersionId &&
                                minimumVersionId.equals(
                                    sessionUser.type,
                                    true,
                                ) &&
                                activeOverlayMinId < activeVersionId
                    }
                } ?: return false

            // Each criterion list is read for the matched entry, falling back to the shared key,
            // so rules can differ per user type.
            val minVersionPolicy = readConfigList(StringIds.overlayAppVersionsKey, minVersionId)
            val sdkPolicy = readConfigList(StringIds.overlaySdkVersionsKey, minVersionId)
            val schoolPolicy = readConfigList(StringIds.overlaySchoolIdsKey, minVersionId)
            val classPolicy = readConfigList(StringIds.overlayClassYearsKey, minVersionId)

            // The app-version list is checked against the fixed value passed here, not against a
            // value read at runtime.
            val minVerCondition =
                minVersionPolicy.isNotEmpty() && matchesVersionRange(minVersionPolicy, 1083)
            val sdkCondition =
                sdkPolicy.isNotEmpty() &&
                        matchesVersionRange(sdkPolicy, Build.VERSION.SDK_INT.toLong())

            // A non-empty school list can only match a signed-in user's school id.
            val schoolCondition =
                schoolPolicy.isNotEmpty() &&
                        sessionUser != null &&
                        matchesVersionRange(schoolPolicy, sessionUser.schoolId)

            // A student contributes their own class year, and a parent contributes each child's
            // class year. An employee, or an unknown reduced type, contributes no ids and so never
            // matches. With no user or an empty class list, the value is null.
            val classConditionIds =
                if (classPolicy.isNotEmpty() && sessionUser != null) {
                    when (sessionUser.reducedType) {
                        UserType.STUDENT ->
                            listOf(sessionUser.standardClassYearId)

                        UserType.PARENT ->
                            session.children?.map { (it as User).standardClassYearId }

                        UserType.EMPLOYEE, null ->
                            emptyList()
                    }
                } else null

            val classCondition =
                classPolicy.isNotEmpty() &&
                        sessionUser != null &&
                        matchesAnyId(
                            classPolicy,
                            classConditionIds?.distinct(),
                        )

            // Each criterion passes when its list is empty or the corresponding condition matched.
            val minVerUnrestricted =
                isUnrestricted(minVerCondition, minVersionPolicy)

            val sdkUnrestricted =
                isUnrestricted(sdkCondition, sdkPolicy)

            val schoolUnrestricted =
                isUnrestricted(schoolCondition, schoolPolicy)

            // The class list only restricts parents. A student whose year is missing from a
            // non-empty list still passes this check.
            val classUnrestricted =
                !(sessionUser?.reducedType == UserType.PARENT &&
                        !isUnrestricted(classCondition, classPolicy))

            // The overlay is shown only when all four criteria pass.
            return minVerUnrestricted &&
                    sdkUnrestricted &&
                    schoolUnrestricted &&
                    classUnrestricted
        }
        return false
    }

    override fun getMimeType(): String {
        return (session.user
            ?.let { user -> remoteConfig.getStringValue(context.getString(StringIds.overlayMimeTypeKey) + "_" + user.type) }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayMimeTypeKey) + "_nosession"))
            .takeUnless { it.isEmpty() }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayMimeTypeKey))
    }

    /**
     * Records the active version id as shown for the current user type, lowercased, or under
     * "nosession" with no user. A null type writes to the key with an empty suffix.
     */
    override fun revoke() {
        val user = session.user
        val activeVersionId = remoteConfig.getLongValue(context.getString(StringIds.overlayVersionIdKey))
        user
            ?.let { u ->
                prefs.applyEdit {
                    putLong(
                        "shownOverlayVersionId_" +
                                (u.type ?: "").lowercase(Locale.UK),
                        activeVersionId,
                    )
                }
                // Makes the let result non-null, so the elvis branch does not also write the
                // nosession key.
                Unit
            }
            ?: prefs.applyEdit { putLong("shownOverlayVersionId_nosession", activeVersionId) }
    }

    /**
     * Same lookup order as getUri, but with no "no_image" case: any non-empty value is parsed.
     */
    override fun getPreviewUri(): Uri? {
        return ((session.user
            ?.let { user -> remoteConfig.getStringValue(context.getString(StringIds.overlayPreviewUriKey) + "_" + user.type) }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayPreviewUriKey) + "_nosession"))
            .takeUnless { it.isEmpty() }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayPreviewUriKey)))
            .takeUnless { it.isNullOrEmpty() }
            ?.let { uriString -> Uri.parse(uriString) }
    }

    /**
     * Same per-type, then "_nosession", then base-key lookup as getKind; an empty base value is
     * returned as is.
     */
    override fun getTitle(): String {
        return (session.user
            ?.let { user -> remoteConfig.getStringValue(context.getString(StringIds.overlayTitleKey) + "_" + user.type) }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayTitleKey) + "_nosession"))
            .takeUnless { it.isEmpty() }
            ?: remoteConfig.getStringValue(context.getString(StringIds.overlayTitleKey))
    }
}
