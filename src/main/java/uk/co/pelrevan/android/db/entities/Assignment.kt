/*
 * Holds one assignment record as mutable fields, passes it through Android Parcels and copies it
 * into other Assignment instances. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR calls that constructor, so the two must always change
 * together. Id lists are kept in nullable *Internal string fields and exposed through List<Long>
 * properties whose setters store JSON array text. create() builds an instance with empty strings,
 * zero ids and empty lists. consume() overwrites an existing instance from another one but keeps
 * its own id and cachedAt.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONArray
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.BaseAppEntity

@Keep
open class Assignment : BaseAppEntity {
	/**
	 * These four are non-null and start as empty strings; the Parcel constructor falls back to ""
	 * when it reads a null string for any of them.
	 */
	var teacherName: String = ""
	var title: String = ""
	var assignmentType: String = ""
	var durationUnits: String = ""

	/**
	 * consume() does not copy id, so merging another record into this one keeps this record's id.
	 */
	var id: Long = 0
	var teacherId: Long = 0
	var schoolId: Long = 0
	var description: String? = null
	var subject: String? = null
	var dueOn: Long = 0
	var classGroupId: Long = 0
	var classGroupName: String? = null
	var issuedAt: Long = 0
	var publishedAt: Long = 0
	var createdAt: Long = 0
	var updatedAt: Long = 0
	var classYear: String? = null
	var submissionIdsInternal: String? = null
	var markingSchemeId: Long = 0
	var markingSchemeName: String? = null
	var duration: Double = 0.toDouble()
	var submissionType: String? = null
	/**
	 * submissionMethodId and the two lesson occurrence ids are nullable, but writeToParcel writes
	 * a null as 0 and the Parcel constructor reads a plain long, so after a round trip a null
	 * comes back as 0.
	 */
	var submissionMethodId: Long? = null
	var webLinkIdsInternal: String? = null
	var attachmentIdsInternal: String? = null
	var bookstoreContentIdsInternal: String? = null
	var isRandomOrder: Boolean = false
	var purpose: String? = null
	var questionsTimeLimit: Int = 0
	var maxAttempts: Int = 0
	var questionIdsInternal: String? = null
	var language: String? = null
	var issuedOnLessonOccurrenceId: Long? = null
	var dueOnLessonOccurrenceId: Long? = null
	var trayIdsInternal: String? = null
	var belveViaTrayTasksInternal: String? = null
	var finishedAllAttempts: Boolean = false
	var originalAssignmentId: Long = 0
	var additionalClassGroupIdsInternal: String? = null
	var partialGroupOfStudentIdsInternal: String? = null
	/**
	 * cachedAt overrides the base class property; it travels through Parcels but consume() does
	 * not copy it.
	 */
	override var cachedAt: Long = 0
	var isOffline: Boolean = false
	var isSyncContent: Boolean = false
	var isAllDataLoaded: Boolean = false
	var attachmentUploadMethod: String? = null
	var isDraft: Boolean = false

	constructor() : super() {
		teacherName = ""
		title = ""
		assignmentType = ""
		durationUnits = ""
	}

	/**
	 * Reads each value in the same order and with the same type that writeToParcel writes it, so a
	 * single mismatch shifts every later read. Booleans arrive as ints, and only 1 counts as true.
	 */
	constructor(p: Parcel) : super() {
		teacherName = ""
		title = ""
		assignmentType = ""
		durationUnits = ""

		id = p.readLong()
		teacherId = p.readLong()
		teacherName = p.readString() ?: ""
		schoolId = p.readLong()
		title = p.readString() ?: ""
		description = p.readString()
		subject = p.readString()
		dueOn = p.readLong()
		classGroupId = p.readLong()
		classGroupName = p.readString()
		issuedAt = p.readLong()
		assignmentType = p.readString() ?: ""
		publishedAt = p.readLong()
		createdAt = p.readLong()
		updatedAt = p.readLong()
		classYear = p.readString()
		submissionIdsInternal = p.readString()
		markingSchemeId = p.readLong()
		markingSchemeName = p.readString()
		duration = p.readDouble()
		durationUnits = p.readString() ?: ""
		submissionType = p.readString()
		submissionMethodId = p.readLong()
		webLinkIdsInternal = p.readString()
		attachmentIdsInternal = p.readString()
		bookstoreContentIdsInternal = p.readString()
		isRandomOrder = p.readInt() == 1
		purpose = p.readString()
		questionsTimeLimit = p.readInt()
		maxAttempts = p.readInt()
		questionIdsInternal = p.readString()
		language = p.readString()
		issuedOnLessonOccurrenceId = p.readLong()
		dueOnLessonOccurrenceId = p.readLong()
		trayIdsInternal = p.readString()
		belveViaTrayTasksInternal = p.readString()
		finishedAllAttempts = p.readInt() == 1
		originalAssignmentId = p.readLong()
		additionalClassGroupIdsInternal = p.readString()
		partialGroupOfStudentIdsInternal = p.readString()
		cachedAt = p.readLong()
		isOffline = p.readInt() == 1
		isSyncContent = p.readInt() == 1
		isAllDataLoaded = p.readInt() == 1
		attachmentUploadMethod = p.readString()
		isDraft = p.readInt() == 1
	}

	/**
	 * Writes booleans as 1 or 0 and writes nullable Longs with 0 in place of null, to match the
	 * reads in the Parcel constructor. A new field must be added here and in that constructor at
	 * the same position.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeLong(id)
		dest.writeLong(teacherId)
		dest.writeString(teacherName)
		dest.writeLong(schoolId)
		dest.writeString(title)
		dest.writeString(description)
		dest.writeString(subject)
		dest.writeLong(dueOn)
		dest.writeLong(classGroupId)
		dest.writeString(classGroupName)
		dest.writeLong(issuedAt)
		dest.writeString(assignmentType)
		dest.writeLong(publishedAt)
		dest.writeLong(createdAt)
		dest.writeLong(updatedAt)
		dest.writeString(classYear)
		dest.writeString(submissionIdsInternal)
		dest.writeLong(markingSchemeId)
		dest.writeString(markingSchemeName)
		dest.writeDouble(duration)
		dest.writeString(durationUnits)
		dest.writeString(submissionType)
		dest.writeLong(submissionMethodId ?: 0L)
		dest.writeString(webLinkIdsInternal)
		dest.writeString(attachmentIdsInternal)
		dest.writeString(bookstoreContentIdsInternal)
		dest.writeInt(if (isRandomOrder) 1 else 0)
		dest.writeString(purpose)
		dest.writeInt(questionsTimeLimit)
		dest.writeInt(maxAttempts)
		dest.writeString(questionIdsInternal)
		dest.writeString(language)
		dest.writeLong(issuedOnLessonOccurrenceId ?: 0L)
		dest.writeLong(dueOnLessonOccurrenceId ?: 0L)
		dest.writeString(trayIdsInternal)
		dest.writeString(belveViaTrayTasksInternal)
		dest.writeInt(if (finishedAllAttempts) 1 else 0)
		dest.writeLong(originalAssignmentId)
		dest.writeString(additionalClassGroupIdsInternal)
		dest.writeString(partialGroupOfStudentIdsInternal)
		dest.writeLong(cachedAt)
		dest.writeInt(if (isOffline) 1 else 0)
		dest.writeInt(if (isSyncContent) 1 else 0)
		dest.writeInt(if (isAllDataLoaded) 1 else 0)
		dest.writeString(attachmentUploadMethod)
		dest.writeInt(if (isDraft) 1 else 0)
	}

	/**
	 * Returns 0 because the Parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Assignments show no image, and getDisplayImageUrl below returns null to match.
	 */
	override fun isImageDisplayed(context: Context): Boolean {
		return false
	}

	override fun getDisplayImageUrl(context: Context): String? {
		return null
	}

	/**
	 * Uses the title as the display name, so an instance from create() or the no-argument
	 * constructor shows an empty string.
	 */
	override fun getDisplayName(context: Context): String {
		return title
	}

	/**
	 * Returns false for any model passed in.
	 */
	override fun isTransferable(model: AppEntity): Boolean {
		return false
	}

	/**
	 * Copies every field of model except id and cachedAt. The id lists go through the List<Long>
	 * properties, so each list is decoded from model's JSON text and encoded again here; the raw
	 * strings are not copied directly.
	 */
	fun consume(model: Assignment) {
		teacherId = model.teacherId
		teacherName = model.teacherName
		schoolId = model.schoolId
		title = model.title
		description = model.description
		subject = model.subject
		dueOn = model.dueOn
		classGroupId = model.classGroupId
		classGroupName = model.classGroupName
		issuedAt = model.issuedAt
		assignmentType = model.assignmentType
		publishedAt = model.publishedAt
		createdAt = model.createdAt
		updatedAt = model.updatedAt
		classYear = model.classYear
		submissionIds = model.submissionIds
		markingSchemeId = model.markingSchemeId
		markingSchemeName = model.markingSchemeName
		duration = model.duration
		durationUnits = model.durationUnits
		submissionType = model.submissionType
		submissionMethodId = model.submissionMethodId
		webLinkIds = model.webLinkIds
		attachmentIds = model.attachmentIds
		bookstoreContentIds = model.bookstoreContentIds
		isRandomOrder = model.isRandomOrder
		purpose = model.purpose
		questionsTimeLimit = model.questionsTimeLimit
		maxAttempts = model.maxAttempts
		questionIds = model.questionIds
		language = model.language
		issuedOnLessonOccurrenceId = model.issuedOnLessonOccurrenceId
		dueOnLessonOccurrenceId = model.dueOnLessonOccurrenceId
		trayIds = model.trayIds
		belveViaTrayTasks = model.belveViaTrayTasks
		finishedAllAttempts = model.finishedAllAttempts
		originalAssignmentId = model.originalAssignmentId
		additionalClassGroupIds = model.additionalClassGroupIds
		partialGroupOfStudentIds = model.partialGroupOfStudentIds
		isOffline = model.isOffline
		isSyncContent = model.isSyncContent
		isAllDataLoaded = model.isAllDataLoaded
		attachmentUploadMethod = model.attachmentUploadMethod
		isDraft = model.isDraft
	}

	companion object {
		const val TABLE = "assignments"

		@JvmField
		val CREATOR: Parcelable.Creator<Assignment> = object : Parcelable.Creator<Assignment> {
			override fun createFromParcel(source: Parcel): Assignment {
				return Assignment(source)
			}

			override fun newArray(size: Int): Array<Assignment?> {
				return arrayOfNulls(size)
			}
		}

		/**
		 * Unlike the no-argument constructor, this sets the nullable strings to "" and the
		 * nullable ids to 0. It also stores each id list as an empty JSON array, so every
		 * *Internal field holds "[]" instead of null.
		 */
		fun create(): Assignment {
			val assignment = Assignment()
			assignment.teacherName = ""
			assignment.title = ""
			assignment.description = ""
			assignment.subject = ""
			assignment.classGroupName = ""
			assignment.markingSchemeName = ""
			assignment.assignmentType = ""
			assignment.classYear = ""
			assignment.submissionIds = ArrayList()
			assignment.durationUnits = ""
			assignment.submissionType = ""
			assignment.submissionMethodId = 0
			assignment.webLinkIds = ArrayList()
			assignment.attachmentIds = ArrayList()
			assignment.bookstoreContentIds = ArrayList()
			assignment.purpose = ""
			assignment.questionIds = ArrayList()
			assignment.language = ""
			assignment.issuedOnLessonOccurrenceId = 0
			assignment.dueOnLessonOccurrenceId = 0
			assignment.trayIds = ArrayList()
			assignment.belveViaTrayTasks = ArrayList()
			assignment.attachmentUploadMethod = ""
			assignment.additionalClassGroupIds = ArrayList()
			assignment.partialGroupOfStudentIds = ArrayList()
			return assignment
		}
	}

	// Id lists are stored in their *Internal fields as JSON array strings.
	var submissionIds: List<Long>
		get() {
			// Decoding the stored text, including a null field, is left to
			// readListOfLongsFromRawData.
			return readListOfLongsFromRawData(submissionIdsInternal)
		}
		set(ids) {
			// For ids 3 and 7 this stores the text [3,7]. The setter replaces the whole list, so
			// adding one id means reading the list, building a new one and setting it again.
			submissionIdsInternal = JSONArray(ids).toString()
		}

	var webLinkIds: List<Long>
		get() {
			return readListOfLongsFromRawData(webLinkIdsInternal)
		}
		set(ids) {
			webLinkIdsInternal = JSONArray(ids).toString()
		}
	var attachmentIds: List<Long>
		get() {
			return readListOfLongsFromRawData(attachmentIdsInternal)
		}
		set(ids) {
			attachmentIdsInternal = JSONArray(ids).toString()
		}

	var bookstoreContentIds: List<Long>
		get() {
			return readListOfLongsFromRawData(bookstoreContentIdsInternal)
		}
		set(ids) {
			bookstoreContentIdsInternal = JSONArray(ids).toString()
		}

	var questionIds: List<Long>
		get() {
			return readListOfLongsFromRawData(questionIdsInternal)
		}
		set(ids) {
			questionIdsInternal = JSONArray(ids).toString()
		}

	var trayIds: List<Long>
		get() {
			return readListOfLongsFromRawData(trayIdsInternal)
		}
		set(ids) {
			trayIdsInternal = JSONArray(ids).toString()
		}

	var belveViaTrayTasks: List<Long>
		get() {
			return readListOfLongsFromRawData(belveViaTrayTasksInternal)
		}
		set(ids) {
			belveViaTrayTasksInternal = JSONArray(ids).toString()
		}

	var additionalClassGroupIds: List<Long>
		get() {
			return readListOfLongsFromRawData(additionalClassGroupIdsInternal)
		}
		set(ids) {
			additionalClassGroupIdsInternal = JSONArray(ids).toString()
		}

	var partialGroupOfStudentIds: List<Long>
		get() {
			return readListOfLongsFromRawData(partialGroupOfStudentIdsInternal)
		}
		set(ids) {
			partialGroupOfStudentIdsInternal = JSONArray(ids).toString()
		}

	/**
	 * typeName is the single-word type string and pluralName is the hyphenated plural, for example
	 * "belvevia" and "spelling-tests".
	 */
	enum class AssignmentKind(val typeName: String, val pluralName: String) {
		CLASS_TEST("classtest", "class-tests"),
		CLASSWORK("classwork", "classworks"),
		DIFFERENTIATED_HOMEWORK("differentiatedhomework", "differentiated-homeworks"),
		FLEXIBLE_TASK("flexibletask", "flexible-tasks"),
		HOMEWORK("homework", "homeworks"),
		QUIZ("quiz", "quizzes"),
		/**
		 * SPELLING_TEST's typeName is not built from its constant name the way the other six are
		 * (CLASS_TEST gives "classtest"), so code that matches on the string has to use typeName.
		 * The plural names are also irregular, as "quizzes" shows, so they cannot be formed by
		 * adding a letter.
		 */
		SPELLING_TEST("belvevia", "spelling-tests");

		@JvmName("typeNameOf")
		fun getTypeName(): String {
			return typeName
		}

		@JvmName("pluralNameOf")
		fun getPluralName(): String {
			return pluralName
		}

	}
}
