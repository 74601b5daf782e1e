package app.json.adapters

import qe.a_2
import qe.b_2
import qe.c_2
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/**
 * The JSON nests flags under "features" and "school_settings", but SchoolPrivateInfo stores them
 * flat. The helpers here flatten those objects on read and rebuild them on write.
 */
class SchoolPrivateInfoAdapter : BaseAdapter() {

	/**
	 * All four flags start false and are always assigned, even when "features" is not an object. A
	 * null or non-object value therefore resets them to false rather than leaving earlier values
	 * in place.
	 */
	private fun readFeatures(reader: a_2, instance: SchoolPrivateInfo) {
		var xodScopeEnabledStudents = false
		var ssoEnabledForStudents = false
		var ssoEnabledForEmployees = false
		var ssoEnabledForParents = false
		if (reader.r0() == b_2.BEGIN_OBJECT) {
			reader.d()
			while (reader.v()) {
				when (reader.U()) {
					"xod_scope_enabled_students" -> xodScopeEnabledStudents = readBoolean(reader)
					"sso_enabled_for_students" -> ssoEnabledForStudents = readBoolean(reader)
					"sso_enabled_for_employees" -> ssoEnabledForEmployees = readBoolean(reader)
					"sso_enabled_for_parents" -> ssoEnabledForParents = readBoolean(reader)
					else -> reader.f1()
				}
			}
			reader.n()
		} else {
			reader.Z()
		}
		// Assigning after the loop means a flag missing from the object ends up false, not left at
		// its previous value.
		instance.apply {
			this.isXodScopeEnabledStudents = xodScopeEnabledStudents
			this.isSsoEnabledForStudents = ssoEnabledForStudents
			this.isSsoEnabledForEmployees = ssoEnabledForEmployees
			this.isSsoEnabledForParents = ssoEnabledForParents
		}

	}

	/**
	 * Like readFeatures, this always overwrites the three settings. A missing or non-object value
	 * leaves the submission method id at 0 and both sync flags false.
	 */
	private fun readSchoolSettings(reader: a_2, instance: SchoolPrivateInfo) {
		var defaultSubmissionMethodId = 0L
		var googleClassroomSyncEnabled = false
		var microsoftTeamsSyncEnabled = false
		if (reader.r0() == b_2.BEGIN_OBJECT) {
			reader.d()
			while (reader.v()) {
				when (reader.U()) {
					"default_submission_method_id" -> defaultSubmissionMethodId = readLong(reader)
					"google_classroom_sync_enabled" -> googleClassroomSyncEnabled = readBoolean(reader)
					"microsoft_teams_sync_enabled" -> microsoftTeamsSyncEnabled = readBoolean(reader)
					else -> reader.f1()
				}
			}
			reader.n()
		} else {
			reader.Z()
		}
		instance.apply {
			this.defaultSubmissionMethodId = defaultSubmissionMethodId
			this.isGoogleClassroomSyncEnabled= googleClassroomSyncEnabled
			this.isMicrosoftTeamsSyncEnabled = microsoftTeamsSyncEnabled
		}

	}

	public override fun read(reader: a_2): SchoolPrivateInfo? {
		// A missing token or a JSON null gives null. Only the NULL token is consumed.
		if (reader.r0() == null || reader.r0() == b_2.NULL) {
			if (reader.r0() == b_2.NULL) {
				reader.Z()
			}
			return null
		}

		val instance = SchoolPrivateInfo.create()
		reader.d()
		while (reader.v()) {
			when (reader.U()) {
				"id" -> instance.id = readLong(reader)
				"locale" -> instance.locale = readNonNullString(reader)
				"has_shared_files_in_zones" -> instance.isHasSharedFilesInZones = readBoolean(reader)
				"badge_ids" -> instance.badgeIds = readLongList(reader)
				"marking_scheme_ids" -> instance.markingSchemeIds = readLongList(reader)
				"features" -> readFeatures(reader, instance)
				"school_settings" -> readSchoolSettings(reader, instance)
				else -> reader.f1()
			}
		}
		reader.n()

		return instance
	}

	/**
	 * Writes the nested "features" and "school_settings" objects that read() expects, so output
	 * parsed by read() restores the same flat fields.
	 */
	public fun writeSchoolPrivateInfo(writer: c_2, instance: SchoolPrivateInfo?) {
		if (instance == null) {
			writer.I()
			return
		}

		writer.i()
		writer.w("id").r0(instance.id)
		writer.w("locale").y0(instance.locale)
		writer.w("has_shared_files_in_zones").D0(instance.isHasSharedFilesInZones)
		writer.w("badge_ids")
		writeLongList(writer, instance.badgeIds)
		writer.w("marking_scheme_ids")
		writeLongList(writer, instance.markingSchemeIds)
		writer.w("features")
		writeFeatures(writer, instance)
		writer.w("school_settings")
		writeSchoolSettings(writer, instance)
		writer.n()
	}

	private fun writeFeatures(writer: c_2, instance: SchoolPrivateInfo) {
		writer.i()
		writer.w("xod_scope_enabled_students").D0(instance.isXodScopeEnabledStudents)
		writer.w("sso_enabled_for_students").D0(instance.isSsoEnabledForStudents)
		writer.w("sso_enabled_for_employees").D0(instance.isSsoEnabledForEmployees)
		writer.w("sso_enabled_for_parents").D0(instance.isSsoEnabledForParents)
		writer.n()
	}

	private fun writeSchoolSettings(writer: c_2, instance: SchoolPrivateInfo) {
		writer.i()
		writer.w("default_submission_method_id").r0(instance.defaultSubmissionMethodId)
		writer.w("google_classroom_sync_enabled").D0(instance.isGoogleClassroomSyncEnabled)
		writer.w("microsoft_teams_sync_enabled").D0(instance.isMicrosoftTeamsSyncEnabled)
		writer.n()
	}

	override fun write(writer: c_2, value: Any?) = writeSchoolPrivateInfo(writer, value as SchoolPrivateInfo?)

	companion object
}
