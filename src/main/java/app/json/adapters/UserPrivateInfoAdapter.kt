package app.json.adapters

import uk.co.pelrevan.android.models.UserPrivateInfo
import app.format.DateFormats
import app.model2.ComplianceStatus
import qe.a_2
import qe.b_2
import qe.c_2

/**
 * Maps user private info to and from a JSON object; unknown keys are skipped and a JSON null gives
 * a null result.
 */
class UserPrivateInfoAdapter : BaseAdapter() {

    override fun read(reader: a_2): UserPrivateInfo? {
        return when {
            // The NULL token is consumed before returning null; a null peek returns without
            // consuming anything.
            reader.r0() == null || reader.r0() === b_2.NULL -> {
                if (reader.r0() === b_2.NULL) reader.Z()
                null
            }
            else -> {
                val u = UserPrivateInfo()
                // The four string fields start empty, so a response that omits them still leaves
                // non-null text.
                u.clearSensitiveFields()
                reader.d()
                while (reader.v()) {
                    // Each key is matched by name, so the order of keys in the input does not
                    // matter; a repeated key keeps its last value.
                    when (reader.U()) {
                        "id" -> u.id = readLong(reader)
                        "bio" -> u.bio = readNonNullString(reader)
                        "username" -> u.username = readNonNullString(reader)
                        "email" -> u.email = readNonNullString(reader)
                        "email_verification" -> u.emailVerification = ComplianceStatus.fromValue(readString(reader))
                        "last_activity_at" -> u.lastActivityAt = readDate(reader, DateFormats.dateFormat())
                        "root_folder_id" -> u.rootFolderId = readLong(reader)
                        "total_storage_used" -> u.totalStorageUsed = readDouble(reader)
                        "mobile_device_id" -> u.mobileDeviceId = readLong(reader)
                        "calendar_token" -> u.calendarToken = readNonNullString(reader)
                        "notification_preference_id" -> u.notificationPreferenceId = readLong(reader)
                        "package_id" -> u.packageId = readLong(reader)
                        "user_settings_id" -> u.userSettingsId = readLong(reader)
                        "confirmed_at" -> u.confirmedAt = readDate(reader, DateFormats.dateFormat())
                        "intercom_enabled" -> u.isIntercomEnabled = readBoolean(reader)
                        else -> reader.f1()
                    }
                }
                reader.n()
                u
            }
        }
    }

    override fun write(writer: c_2, value: Any?) {
        writeUserPrivateInfo(writer, value as UserPrivateInfo?)
    }

    fun writeUserPrivateInfo(writer: c_2, u: UserPrivateInfo?) {
        if (u == null) {
            writer.I()
        } else {
            writer.i()

            var num = u.id
            writer.w("id").r0(num)

            var text: String? = u.bio
            writer.w("bio").y0(text)

            text = u.username
            writer.w("username").y0(text)

            text = u.email
            writer.w("email").y0(text)

            // The status is written as its label, the form fromValue reads back.
            text = u.emailVerification.label
            writer.w("email_verification").y0(text)

            writer.w("last_activity_at")
            writeDate(writer, u.lastActivityAt, DateFormats.dateFormat())

            num = u.rootFolderId
            writer.w("root_folder_id").r0(num)

            val num2 = u.totalStorageUsed
            writer.w("total_storage_used").q0(num2)

            num = u.mobileDeviceId
            writer.w("mobile_device_id").r0(num)

            text = u.calendarToken
            writer.w("calendar_token").y0(text)

            num = u.notificationPreferenceId
            writer.w("notification_preference_id").r0(num)

            num = u.packageId
            writer.w("package_id").r0(num)

            num = u.userSettingsId
            writer.w("user_settings_id").r0(num)

            writer.w("confirmed_at")
            writeDate(writer, u.confirmedAt, DateFormats.dateFormat())

            val bool = u.isIntercomEnabled
            writer.w("intercom_enabled").D0(bool)

            writer.n()
        }
    }

    // Start the string fields as empty before reading
    private fun UserPrivateInfo.clearSensitiveFields() {
        bio = ""
        username = ""
        email = ""
        calendarToken = ""
    }

    companion object

}
