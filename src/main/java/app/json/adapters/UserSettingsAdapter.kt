package app.json.adapters

import uk.co.pelrevan.android.models.UserSettings
import qe.a_2
import qe.b_2
import qe.c_2

/**
 * Maps user settings to and from a JSON object; a JSON null gives null, and a null settings object
 * writes as a JSON null.
 */
class UserSettingsAdapter : BaseAdapter() {

    override fun read(reader: a_2): UserSettings? {
        return when {
            // The NULL token must be consumed before returning null, or the enclosing read would
            // see it again.
            reader.r0() == null || reader.r0() === b_2.NULL -> {
                if (reader.r0() === b_2.NULL) reader.Z()
                null
            }
            else -> {
                val settings = UserSettings()
                reader.d()
                while (reader.v()) {
                    // Keys are matched by name, so the order differs from the write order without
                    // harm; unknown keys are skipped.
                    when (reader.U()) {
                        "id" -> settings.id = readLong(reader)
                        "primary_color" -> settings.primaryColor = readNonNullString(reader)
                        "coach_off_days" -> settings.coachOffDaysRawData = readNonNullString(reader)
                        "coach_work_minutes" -> settings.coachWorkMinutes = readInt(reader)
                        else -> reader.f1()
                    }
                }
                reader.n()
                settings
            }
        }
    }

    override fun write(writer: c_2, value: Any?) {
        writeUserSettings(writer, value as UserSettings?)
    }

    fun writeUserSettings(writer: c_2, s: UserSettings?) {
        if (s == null) {
            writer.I()
        } else {
            writer.i()
            val id = s.id
            writer.w("id").r0(id)

            var s3: String? = s.coachOffDaysRawData
            writer.w("coach_off_days").y0(s3)

            val coachWorkMinutes = s.coachWorkMinutes
            writer.w("coach_work_minutes").u0(coachWorkMinutes)

            val s2: String? = s.primaryColor
            writer.w("primary_color").y0(s2)

            writer.n()
        }
    }

    companion object

}
