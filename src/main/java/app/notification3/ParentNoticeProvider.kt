/*
 * Builds a NotificationModel for parent users from remote configuration values read through
 * ActivityHost, each looked up by a key taken from a string resource. getModel first runs
 * isEligible. That check needs a stored parent user, the schools flag, non-empty message text, and
 * a school id outside a configured list. Only when it passes are the model fields filled.
 * buildMessageText joins a plain prefix with an underlined, link-coloured message and is rebuilt
 * on every call. isActive reflects only the host's enabled state, apart from eligibility.
 */
package app.notification3

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import app.prefs.PreferenceStore
import android.PrefsDataSource
import android.SessionData
import app.util3.ActivityHost
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType

class ParentNoticeProvider(
    private val context: Context,
    private val remoteConfig: ActivityHost,
    prefs: PreferenceStore
) : NotificationProvider {

    /**
     * PrefsDataSource wraps the store, and the user is read from it again on each eligibility
     * check.
     */
    private val preferences: SessionData = PrefsDataSource(prefs)

    private fun readColor(): Int {
        val key = context.getString(StringIds.colorKey)
        val sval = remoteConfig.getStringValue(key)

        // An empty value, or one that Color.parseColor rejects, yields 0 instead of an exception.
        return if (!TextUtils.isEmpty(sval)) {
            try {
                Color.parseColor(sval)
            } catch (e: IllegalArgumentException) {
                0
            }
        } else 0
    }

    private fun readMessage(): String? {
        val key = context.getString(StringIds.messageKey)
        return remoteConfig.getStringValue(key)
    }

    private fun readUri(): Uri? {
        val key = context.getString(StringIds.uriKey)
        val sval = remoteConfig.getStringValue(key)

        // An empty value gives null instead of an empty Uri.
        return if (!TextUtils.isEmpty(sval)) Uri.parse(sval) else null
    }

    private fun readEnabledFlag(): Boolean {
        val key = context.getString(StringIds.enabledFlagKey)
        return remoteConfig.hasFlag(key)
    }

    private fun readLinkUri(): Uri? {
        val key = context.getString(StringIds.linkUriKey)
        val sval = remoteConfig.getStringValue(key)

        return if (!TextUtils.isEmpty(sval)) Uri.parse(sval) else null
    }

    private fun buildMessageText(): CharSequence {
        val key = context.getString(StringIds.prefixKey)
        val prefix = remoteConfig.getStringValue(key)

        val suffixKey = context.getString(StringIds.messageKey)
        val suffix = remoteConfig.getStringValue(suffixKey)

        return SpannableStringBuilder().apply {
            if (!TextUtils.isEmpty(prefix)) {
                append(prefix)
            }

            if (!TextUtils.isEmpty(suffix)) {
                // A single space separates prefix and message, and only when a prefix was
                // appended.
                if (isNotEmpty()) {
                    append(' ')
                }

                val ss = ForegroundColorSpan(
                    ContextCompat.getColor(context, ColorRes2.linkColor)
                )

                append(suffix)

                // The span start is computed after the append as length minus the message length.
                // For example, prefix "Hi" and message "go" give "Hi go", with both spans covering
                // 3 to 5.
                setSpan(
                    ss,
                    length - suffix.length,
                    length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                setSpan(
                    UnderlineSpan(),
                    length - suffix.length,
                    length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    private fun readThreshold(): Long {
        val key = context.getString(StringIds.thresholdKey)
        return remoteConfig.getLongValue(key)
    }

    private fun isEligible(): Boolean {
        val user: User = preferences.user ?: run {
            return false
        }

        // Compares the stored type with the parent code, ignoring case.
        if (!user.type.equals(UserType.PARENT.code, true)) {
            return false
        }

        val schoolsKey = context.getString(StringIds.schoolsCheckKey)
        val schoolsChecked = remoteConfig.hasFlag(schoolsKey)

        val message = buildMessageText()
        val schoolsSetting = context.getString(StringIds.schoolIdsKey)
        val csv = remoteConfig.getStringValue(schoolsSetting)

        if (!schoolsChecked || TextUtils.isEmpty(message)) {
            return false
        }

        val id = user.schoolId
        // Comma-separated school ids or "start-end" ranges
        val cleanCsv = csv.replace(" ", "")
            .split(",")
            .toTypedArray()

        var found = false

        for (item in cleanCsv) {
            if (item.contains("-")) {
                val range = item.split("-").toTypedArray()
                // Items with more than one dash, such as "1-2-3", are ignored. A bound that is not
                // a number is skipped by the catch.
                if (range.size != 2) {
                    continue
                }

                try {
                    val start = java.lang.Long.parseLong(range[0])
                    val end = java.lang.Long.parseLong(range[1])
                    // Both bounds are inclusive: with "5-9", ids 5 through 9 match.
                    if (start <= id && id <= end) {
                        found = true
                        break
                    }
                } catch (e: NumberFormatException) {
                    continue
                }
            } else {
                try {
                    if (id == java.lang.Long.parseLong(item)) {
                        found = true
                        break
                    }
                } catch (e: NumberFormatException) {
                    continue
                }
            }
        }

        // Listed schools are excluded. Id 7 against "1, 5-9" is found and returns false, while id
        // 3 returns true.
        return !found
    }

    override fun isActive(): Boolean {
        return remoteConfig.isEnabled()
    }

    override fun getModel(): NotificationModel {
        val model = NotificationModel()

        // If the check fails, the model is returned exactly as freshly constructed.
        if (isEligible()) {
            model.timestamp = readThreshold()
            model.isOngoing = true
            model.isEnabled = readEnabledFlag()
            model.title = buildMessageText()
            model.setText(readMessage())
            model.iconUri = readUri()
            model.contentUri = readLinkUri()
            // The parsed colour, or 0 if it is missing or invalid, goes into iconResId.
            model.iconResId = readColor()
        }

        return model
    }
}
