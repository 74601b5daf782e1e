/*
 * Supplies notification data built from remote configuration values, each looked up by a key taken
 * from a string resource. The data is filled only for target users: a parent-type user, with the
 * enabled flag set, a non-empty formatted message, and a school id not in the exclusion list.
 * getData checks isTargetUser first and then reads the other properties. Each property reads the
 * configuration again on every access, so nothing is cached between calls.
 */
package app.notification

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import uk.co.pelrevan.android.models.UserType

class ParentMessageProvider(private val context: Context, private val remoteConfig: ActivityHost, prefs: PreferenceStore) : NotificationSource {
    /**
     * Session data backed by the same preferences store, used only to read the current user.
     */
    private val userSession: SessionData = PrefsDataSource(prefs)

    private val textColor: Int
        get() {
            val textColorStr = remoteConfig.getStringValue(context.getString(StringIds.textColorKey))
            // Falls back to 0 when the value is empty or Color.parseColor rejects it: "#FF0000"
            // parses, "blue-ish" leaves 0.
            var textColorInt = 0
            if (!TextUtils.isEmpty(textColorStr)) {
                try {
                    textColorInt = Color.parseColor(textColorStr)
                } catch (ignored: IllegalArgumentException) {
                }
            }
            return textColorInt
        }

    private val message: String?
        get() = remoteConfig.getStringValue(context.getString(StringIds.messageKey))

    private val linkUrl: Uri?
        get() {
            val url = remoteConfig.getStringValue(context.getString(StringIds.linkUrlKey))
            // An empty or null value yields null instead of an empty Uri.
            return if (!TextUtils.isEmpty(url)) Uri.parse(url) else null
        }

    private val isHighlighted: Boolean
        get() = remoteConfig.hasFlag(context.getString(StringIds.highlightedKey))

    private val actionUrl: Uri?
        get() {
            val url = remoteConfig.getStringValue(context.getString(StringIds.actionUrlKey))
            return if (!TextUtils.isEmpty(url)) Uri.parse(url) else null
        }

    private val formattedMessage: CharSequence
        get() {
            val prefix = remoteConfig.getStringValue(context.getString(StringIds.prefixKey))
            val message = remoteConfig.getStringValue(context.getString(StringIds.messageKey))
            val ssb = SpannableStringBuilder()
            // The result is the prefix, one space, then the message, and the space appears only
            // when both parts are non-empty.
            if (!TextUtils.isEmpty(prefix)) {
                ssb.append(prefix)
            }
            if (!TextUtils.isEmpty(message)) {
                if (ssb.isNotEmpty()) {
                    ssb.append(' ')
                }
                // Only the message part gets the link colour and underline, and the prefix keeps
                // default styling.
                val color = ForegroundColorSpan(ContextCompat.getColor(context, ColorRes2.linkText))
                ssb.append(message!!)
                // The span range is counted back from the end: prefix "New:" and message "Read"
                // give "New: Read" (9 chars), so both spans cover 5 to 9.
                ssb.setSpan(color, ssb.length - message.length, ssb.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                ssb.setSpan(UnderlineSpan(), ssb.length - message.length, ssb.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            return ssb
        }

    private val delayMillis: Long
        get() = remoteConfig.getLongValue(context.getString(StringIds.delayKey))

    private val isTargetUser: Boolean
        get() {
            val user = userSession.user
            // The type comparison ignores case, so any casing of the parent code matches.
            if (user != null && user.type.equals(UserType.PARENT.code, ignoreCase = true)) {
                val isEnabled = remoteConfig.hasFlag(context.getString(StringIds.enabledKey))
                val message = formattedMessage
                val target = remoteConfig.getStringValue(context.getString(StringIds.excludedSchoolsKey))

                if (isEnabled && !TextUtils.isEmpty(message)) {
                    val userSchoolId = user.schoolId
                    // Spaces are stripped before splitting, so "12, 20-30" becomes the groups "12"
                    // and "20-30".
                    val schoolIdGroups = target.replace(" ", "")
                    val splitByComma = schoolIdGroups.split(",").toTypedArray()
                    // Schools listed here (single ids or "from-to" ranges) do not get the message
                    for (group in splitByComma) {
                        if (group.contains("-")) {
                            val rangeArr = group.split("-").toTypedArray()
                            // Groups such as "1-2-3" split into three parts and are skipped.
                            if (rangeArr.count() != 2) {
                                continue
                            }
                            try {
                                val left = rangeArr[0].toLong()
                                val right = rangeArr[1].toLong()
                                // Range bounds are inclusive: for "20-30", school ids 20 and 30
                                // are excluded and 31 is not.
                                if (left <= userSchoolId && userSchoolId <= right) {
                                    return false
                                }
                            } catch (ignored: NumberFormatException) {
                            }
                        } else {
                            // Groups that fail to parse are ignored, so a blank exclusion list
                            // yields one unparseable group and the user is still targeted.
                            try {
                                val schoolId = group.toLong()
                                if (userSchoolId == schoolId) {
                                    return false
                                }
                            } catch (ignored: NumberFormatException) {
                            }
                        }
                    }
                    return true
                }
            }
            // A missing user, a non-parent type, a cleared enabled flag or an empty message all
            // end here as not targeted.
            return false
        }

    override fun isEnabled(): Boolean = remoteConfig.isEnabled()

    override fun getData(): NotificationData {
            val data = NotificationData()
            // For non-target users the returned object keeps NotificationData's own defaults.
            if (isTargetUser) {
                data.timestamp = delayMillis
                data.isSilent = true
                data.isEnabled = isHighlighted
                data.title = formattedMessage
                data.setContent(message)
                data.contentUri = linkUrl
                data.soundUri = actionUrl
                data.priority = textColor
            }
            return data
        }
}
