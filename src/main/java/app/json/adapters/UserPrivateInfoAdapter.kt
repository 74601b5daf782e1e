/*
 * Maps a user's private account information to and from JSON using Gson's streaming reader and
 * writer. read builds a new UserPrivateInfo, blanks its four string fields, then fills fields key
 * by key, skipping unknown keys. write casts its value and delegates to writeUserPrivateInfo,
 * which emits all fifteen keys in a fixed order. The email verification status crosses as text:
 * ComplianceStatus.fromLabel turns it into the enum on read, and its label is written back.
 */
package app.json.adapters

import uk.co.pelrevan.android.models.UserPrivateInfo
import app.format.DateFormats
import app.model2.ComplianceStatus
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class UserPrivateInfoAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): UserPrivateInfo? {
        return when {
            reader.peek() == null || reader.peek() === JsonToken.NULL -> {
                // Consuming the null token leaves the stream on the next value, so a null field or
                // list entry does not stall the outer reader.
                if (reader.peek() === JsonToken.NULL) reader.nextNull()
                null
            }
            else -> {
                val info = UserPrivateInfo()
                // Blanking before the loop means an object without, say, a bio key yields an empty
                // bio rather than whatever the constructor put there.
                info.clearSensitiveFields()
                reader.beginObject()
                // Keys match by name in any order. A key given twice keeps its last value, and
                // anything unlisted is dropped with skipValue.
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "id" -> info.id = readLong(reader)
                        "bio" -> info.bio = readNonNullString(reader)
                        "username" -> info.username = readNonNullString(reader)
                        "email" -> info.email = readNonNullString(reader)
                        "email_verification" -> info.emailVerification = ComplianceStatus.fromLabel(readString(reader))
                        "last_activity_at" -> info.lastActivityAt = readDate(reader, DateFormats.dateFormat())
                        "root_folder_id" -> info.rootFolderId = readLong(reader)
                        "total_storage_used" -> info.totalStorageUsed = readDouble(reader)
                        "mobile_device_id" -> info.mobileDeviceId = readLong(reader)
                        "calendar_token" -> info.calendarToken = readNonNullString(reader)
                        "notification_preference_id" -> info.notificationPreferenceId = readLong(reader)
                        "package_id" -> info.packageId = readLong(reader)
                        "user_settings_id" -> info.userSettingsId = readLong(reader)
                        "confirmed_at" -> info.confirmedAt = readDate(reader, DateFormats.dateFormat())
                        "intercom_enabled" -> info.isIntercomEnabled = readBoolean(reader)
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                info
            }
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        writeUserPrivateInfo(writer, value as UserPrivateInfo?)
    }

    fun writeUserPrivateInfo(writer: JsonWriter, info: UserPrivateInfo?) {
        if (info == null) {
            writer.nullValue()
        } else {
            writer.beginObject()

            var num = info.id
            writer.name("id").value(num)

            var text: String? = info.bio
            writer.name("bio").value(text)

            text = info.username
            writer.name("username").value(text)

            text = info.email
            writer.name("email").value(text)

            // The status goes out as its label string, the same text fromLabel receives when the
            // object is read back.
            text = info.emailVerification.label
            writer.name("email_verification").value(text)

            writer.name("last_activity_at")
            // Both date keys use the DateFormats.dateFormat() pattern that read uses for them.
            writeDate(writer, info.lastActivityAt, DateFormats.dateFormat())

            num = info.rootFolderId
            writer.name("root_folder_id").value(num)

            val totalStorageUsed = info.totalStorageUsed
            // total_storage_used is the one floating-point field, read with readDouble and written
            // as a JSON number.
            writer.name("total_storage_used").value(totalStorageUsed)

            num = info.mobileDeviceId
            writer.name("mobile_device_id").value(num)

            text = info.calendarToken
            writer.name("calendar_token").value(text)

            num = info.notificationPreferenceId
            writer.name("notification_preference_id").value(num)

            num = info.packageId
            writer.name("package_id").value(num)

            num = info.userSettingsId
            writer.name("user_settings_id").value(num)

            writer.name("confirmed_at")
            writeDate(writer, info.confirmedAt, DateFormats.dateFormat())

            val bool = info.isIntercomEnabled
            writer.name("intercom_enabled").value(bool)

            writer.endObject()
        }
    }

    // Start the string fields as empty before reading
    private fun UserPrivateInfo.clearSensitiveFields() {
        // Only these four string fields are reset. Numeric, date and flag fields keep what the
        // constructor gave them.
        bio = ""
        username = ""
        email = ""
        calendarToken = ""
    }

    companion object

}
