package app.json.adapters

import uk.co.pelrevan.android.models.UserPrivateInfo
import app.format.DateFormats
import app.model2.ComplianceStatus
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
/**
 * Maps user private info to and from a JSON object; unknown keys are skipped and a JSON null gives
 * a null result.
 */
class UserPrivateInfoAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): UserPrivateInfo? {
        return when {
            // The NULL token is consumed before returning null; a null peek returns without
            // consuming anything.
            reader.peek() == null || reader.peek() === JsonToken.NULL -> {
                if (reader.peek() === JsonToken.NULL) reader.nextNull()
                null
            }
            else -> {
                val u = UserPrivateInfo()
                // The four string fields start empty, so a response that omits them still leaves
                // non-null text.
                u.clearSensitiveFields()
                reader.beginObject()
                while (reader.hasNext()) {
                    // Each key is matched by name, so the order of keys in the input does not
                    // matter; a repeated key keeps its last value.
                    when (reader.nextName()) {
                        "id" -> u.id = readLong(reader)
                        "bio" -> u.bio = readNonNullString(reader)
                        "username" -> u.username = readNonNullString(reader)
                        "email" -> u.email = readNonNullString(reader)
                        "email_verification" -> u.emailVerification = ComplianceStatus.fromLabel(readString(reader))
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
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                u
            }
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        writeUserPrivateInfo(writer, value as UserPrivateInfo?)
    }

    fun writeUserPrivateInfo(writer: JsonWriter, u: UserPrivateInfo?) {
        if (u == null) {
            writer.nullValue()
        } else {
            writer.beginObject()

            var num = u.id
            writer.name("id").value(num)

            var text: String? = u.bio
            writer.name("bio").value(text)

            text = u.username
            writer.name("username").value(text)

            text = u.email
            writer.name("email").value(text)

            // The status is written as its label, the form fromValue reads back.
            text = u.emailVerification.label
            writer.name("email_verification").value(text)

            writer.name("last_activity_at")
            writeDate(writer, u.lastActivityAt, DateFormats.dateFormat())

            num = u.rootFolderId
            writer.name("root_folder_id").value(num)

            val num2 = u.totalStorageUsed
            writer.name("total_storage_used").value(num2)

            num = u.mobileDeviceId
            writer.name("mobile_device_id").value(num)

            text = u.calendarToken
            writer.name("calendar_token").value(text)

            num = u.notificationPreferenceId
            writer.name("notification_preference_id").value(num)

            num = u.packageId
            writer.name("package_id").value(num)

            num = u.userSettingsId
            writer.name("user_settings_id").value(num)

            writer.name("confirmed_at")
            writeDate(writer, u.confirmedAt, DateFormats.dateFormat())

            val bool = u.isIntercomEnabled
            writer.name("intercom_enabled").value(bool)

            writer.endObject()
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
