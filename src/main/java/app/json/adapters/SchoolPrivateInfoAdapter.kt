/*
 * Maps SchoolPrivateInfo to and from JSON with Gson's streaming API. Top-level keys are read into
 * a default instance, and helpers unpack the nested features and school_settings objects into flat
 * properties of that same instance. Writing reverses this and always emits both nested objects.
 * Because both directions use the same keys, written output reads back to the same values.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.SchoolPrivateInfo

class SchoolPrivateInfoAdapter : BaseAdapter<Any?>() {

	/**
	 * Each flag starts false and is written to the instance whatever the input holds, so a missing
	 * flag resets it: {"sso_enabled_for_students": true} gives true for students and false for the
	 * other three.
	 */
	private fun readFeatures(reader: JsonReader, instance: SchoolPrivateInfo) {
		var xodScopeEnabledStudents = false
		var ssoEnabledForStudents = false
		var ssoEnabledForEmployees = false
		var ssoEnabledForParents = false
		if (reader.peek() == JsonToken.BEGIN_OBJECT) {
			reader.beginObject()
			while (reader.hasNext()) {
				when (reader.nextName()) {
					"xod_scope_enabled_students" -> xodScopeEnabledStudents = readBoolean(reader)
					"sso_enabled_for_students" -> ssoEnabledForStudents = readBoolean(reader)
					"sso_enabled_for_employees" -> ssoEnabledForEmployees = readBoolean(reader)
					"sso_enabled_for_parents" -> ssoEnabledForParents = readBoolean(reader)
					else -> reader.skipValue()
				}
			}
			reader.endObject()
		} else {
			// A features value that is not an object is consumed with nextNull before the false
			// defaults are applied.
			reader.nextNull()
		}
		instance.apply {
			this.isXodScopeEnabledStudents = xodScopeEnabledStudents
			this.isSsoEnabledForStudents = ssoEnabledForStudents
			this.isSsoEnabledForEmployees = ssoEnabledForEmployees
			this.isSsoEnabledForParents = ssoEnabledForParents
		}

	}

	/**
	 * Follows the same pattern as readFeatures: the defaults of 0 and false overwrite the
	 * instance, so a null or partial school_settings object resets the missing settings instead of
	 * keeping their earlier values.
	 */
	private fun readSchoolSettings(reader: JsonReader, instance: SchoolPrivateInfo) {
		var defaultSubmissionMethodId = 0L
		var googleClassroomSyncEnabled = false
		var microsoftTeamsSyncEnabled = false
		if (reader.peek() == JsonToken.BEGIN_OBJECT) {
			reader.beginObject()
			while (reader.hasNext()) {
				when (reader.nextName()) {
					"default_submission_method_id" -> defaultSubmissionMethodId = readLong(reader)
					"google_classroom_sync_enabled" -> googleClassroomSyncEnabled = readBoolean(reader)
					"microsoft_teams_sync_enabled" -> microsoftTeamsSyncEnabled = readBoolean(reader)
					else -> reader.skipValue()
				}
			}
			reader.endObject()
		} else {
			reader.nextNull()
		}
		instance.apply {
			this.defaultSubmissionMethodId = defaultSubmissionMethodId
			this.isGoogleClassroomSyncEnabled= googleClassroomSyncEnabled
			this.isMicrosoftTeamsSyncEnabled = microsoftTeamsSyncEnabled
		}

	}

	public override fun read(reader: JsonReader): SchoolPrivateInfo? {
		// Consuming a JSON null before returning keeps the reader aligned for the enclosing value.
		if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull()
			}
			return null
		}

		val instance = SchoolPrivateInfo.createDefault()
		reader.beginObject()
		while (reader.hasNext()) {
			// badge_ids and marking_scheme_ids go through setters, and the two nested objects are
			// handed to helpers that write straight into the instance.
			when (reader.nextName()) {
				"id" -> instance.id = readLong(reader)
				"locale" -> instance.locale = readNonNullString(reader)
				"has_shared_files_in_zones" -> instance.isHasSharedFilesInZones = readBoolean(reader)
				"badge_ids" -> instance.setBadgeIds(readLongList(reader))
				"marking_scheme_ids" -> instance.setMarkingSchemeIds(readLongList(reader))
				"features" -> readFeatures(reader, instance)
				"school_settings" -> readSchoolSettings(reader, instance)
				else -> reader.skipValue()
			}
		}
		reader.endObject()

		return instance
	}

	public fun writeSchoolPrivateInfo(writer: JsonWriter, instance: SchoolPrivateInfo?) {
		if (instance == null) {
			writer.nullValue()
			return
		}

		writer.beginObject()
		writer.name("id").value(instance.id)
		writer.name("locale").value(instance.locale)
		writer.name("has_shared_files_in_zones").value(instance.isHasSharedFilesInZones)
		writer.name("badge_ids")
		writeLongList(writer, instance.badgeIds)
		writer.name("marking_scheme_ids")
		writeLongList(writer, instance.markingSchemeIds)
		writer.name("features")
		// The nested objects are always written and never null, so read receives a full object and
		// restores every flag and setting.
		writeFeatures(writer, instance)
		writer.name("school_settings")
		writeSchoolSettings(writer, instance)
		writer.endObject()
	}

	private fun writeFeatures(writer: JsonWriter, instance: SchoolPrivateInfo) {
		writer.beginObject()
		writer.name("xod_scope_enabled_students").value(instance.isXodScopeEnabledStudents)
		writer.name("sso_enabled_for_students").value(instance.isSsoEnabledForStudents)
		writer.name("sso_enabled_for_employees").value(instance.isSsoEnabledForEmployees)
		writer.name("sso_enabled_for_parents").value(instance.isSsoEnabledForParents)
		writer.endObject()
	}

	private fun writeSchoolSettings(writer: JsonWriter, instance: SchoolPrivateInfo) {
		writer.beginObject()
		writer.name("default_submission_method_id").value(instance.defaultSubmissionMethodId)
		writer.name("google_classroom_sync_enabled").value(instance.isGoogleClassroomSyncEnabled)
		writer.name("microsoft_teams_sync_enabled").value(instance.isMicrosoftTeamsSyncEnabled)
		writer.endObject()
	}

	/**
	 * Any value that is not a SchoolPrivateInfo or null fails the cast.
	 */
	override fun write(writer: JsonWriter, value: Any?) = writeSchoolPrivateInfo(writer, value as SchoolPrivateInfo?)

	companion object
}
