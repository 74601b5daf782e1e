/*
 * Converts a Profile to and from one JSON object whose keys school, user, user_private_info,
 * package and user_settings each hold a nested object. On reading, read walks the keys, hands each
 * nested object to its sub-adapter and merges the result into a single Profile through consume. On
 * writing, each helper builds a fresh entity from the profile through consume and lets its
 * sub-adapter emit it. The school and private-info ids are copied by hand in both directions so
 * they carry through a read followed by a write. The sub-adapters live in fields and are reused
 * across calls.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserSettings

class ProfileTypeAdapter : BaseAdapter<Profile>() {
    /**
     * Each sub-adapter is created once per instance and reused by every read and write, and each
     * handles exactly one of the five keys.
     */
    private val schoolAdapter        = SchoolAdapter()
    private val userPrivateInfoAdapter   = UserPrivateInfoAdapter()
    private val userAdapter                      = UserJsonAdapter()
    private val packageAdapter         = PremiumPackageAdapter()
    private val settingsAdapter = UserSettingsAdapter()

    companion object

    private fun writeSettings(writer: JsonWriter, profile: Profile?){
        if (profile != null) {
            val entity                  = UserSettings()
            entity.consume(profile)
            settingsAdapter.writeUserSettings(writer, entity)
        } else {
            writer.nullValue()
        }
    }

    private fun readPackage(reader: JsonReader, profile: Profile){
        val pp = packageAdapter.read(reader)
        if (pp != null) {
            profile.consume(pp)
        }
    }

    /**
     * schoolId is set from the parsed school's id here, and writeSchool puts it back into the
     * school it writes, so the id carries through a read followed by a write.
     */
    private fun readSchool(reader: JsonReader, profile: Profile){
        val school = schoolAdapter.read(reader)
        if (school != null){
            profile.schoolId = school.id
            profile.consume(school)
        }
    }

    private fun readUser(reader: JsonReader, profile: Profile){
        val user = userAdapter.read(reader)
        if (user != null){
            profile.consume(user)
        }
    }

    /**
     * As in readSchool, the id goes into userPrivateInfoId, and writeUserPrivateInfo restores it
     * on output.
     */
    private fun readUserPrivateInfo(reader: JsonReader, profile: Profile){
        val pi = userPrivateInfoAdapter.read(reader)
        if (pi != null){
            profile.userPrivateInfoId = pi.id
            profile.consume(pi)
        }
    }

    private fun readSettings(reader: JsonReader, profile: Profile){
        val settings = settingsAdapter.read(reader)
        if (settings != null){
            profile.consume(settings)
        }
    }

    private fun writePackage(writer: JsonWriter, profile: Profile?){
        if (profile != null) {
            val pp = PremiumPackage.create()
            pp.consume(profile)
            packageAdapter.write(writer, pp)
        } else {
            writer.nullValue()
        }
    }

    private fun writeSchool(writer: JsonWriter, profile: Profile?){
        if (profile != null) {
            val school = School.empty()
            school.id = profile.schoolId
            school.consume(profile)
            schoolAdapter.writeSchool(writer, school)
        } else {
            writer.nullValue()
        }
    }

    private fun writeUser(writer: JsonWriter, profile: Profile?){
        if (profile != null) {
            val user = User()
            user.consume(profile)
            userAdapter.writeUser(writer, user)
        } else {
            writer.nullValue()
        }
    }

    private fun writeUserPrivateInfo(writer: JsonWriter, profile: Profile?){
        if (profile != null
        ) {
            val pi = UserPrivateInfo.createEmpty()
            pi.id = profile.userPrivateInfoId
            pi.consume(profile)
            userPrivateInfoAdapter.writeUserPrivateInfo(writer, pi)
        } else {
            writer.nullValue()
        }
    }

    override fun read(reader: JsonReader): Profile? {
        var profile: Profile? = null
        // A JSON null is consumed so the reader moves past it, and null is returned. Any other
        // token that is not an object makes beginObject throw.
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            profile =Profile()
            reader.beginObject()
            while (reader.hasNext()) {
                // Keys may come in any order, and all of them merge into one Profile. A null value
                // is consumed and changes nothing, a value that is neither an object nor null
                // makes nextNull throw, and unknown keys are skipped. So {"user":null,"extra":1}
                // yields a new Profile with nothing merged.
                when (reader.nextName()) {
                    "school" -> if (reader.peek() == JsonToken.BEGIN_OBJECT) readSchool(reader, profile) else reader.nextNull()
                    "package" -> if (reader.peek() == JsonToken.BEGIN_OBJECT) readPackage(reader, profile) else reader.nextNull()
                    "user_private_info" -> if (reader.peek() == JsonToken.BEGIN_OBJECT) readUserPrivateInfo(reader, profile) else reader.nextNull()
                    "user" -> if (reader.peek() == JsonToken.BEGIN_OBJECT) readUser(reader, profile) else reader.nextNull()
                    "user_settings" -> if (reader.peek() == JsonToken.BEGIN_OBJECT) readSettings(reader, profile) else reader.nextNull()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        }
        return profile
    }

    fun writeProfile(writer: JsonWriter, profile: Profile?){
        if (profile != null) {
            writer.beginObject()
            // All five names are written every time, in this fixed order, so every non-null output
            // carries the same set of keys.
            writer.name("school");writeSchool(writer, profile)
            writer.name("user");writeUser(writer, profile)
            writer.name("user_private_info");writeUserPrivateInfo(writer, profile)
            writer.name("package");writePackage(writer, profile)
            writer.name("user_settings");writeSettings(writer, profile)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Profile?) {
        writeProfile(writer, value)
    }
}
