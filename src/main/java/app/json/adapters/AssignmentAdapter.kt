package app.json.adapters

import app.format.DateFormats
import java.io.IOException
import java.net.MalformedURLException
import java.net.UnknownHostException
import org.json.JSONArray
import org.json.JSONException
import qe.a_2
import qe.b_2
import qe.c_2
import qe.d_2
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.WebLink

/**
 * Maps Assignment to and from a JSON object keyed by snake_case field names. On read, key order
 * does not matter and unrecognised keys fall to the else branch, so extra server fields do not
 * stop parsing.
 */
class AssignmentAdapter : BaseAdapter() {
	
	private val webLinkAdapter = WebLinkJsonAdapter()

	/**
	 * Each id is written as a WebLink that has only its id set, so every other link field goes out
	 * with its default value. The reader keeps only ids, so ids survive a round trip. For example,
	 * ids [3, 7] become two link objects with ids 3 and 7. A null list takes a different writer
	 * path from an empty one.
	 */
	private fun writeWebLinkIds(writer: c_2, ids: List<Number>?) {
		if (ids != null) {
			writer.g()
			for (i in ids) {
				// Ids arrive as Number and are widened to Long, because WebLink.id is a Long.
				i.toLong().let {
					WebLink().apply {
						id = it
					}
				}.also {
					webLinkAdapter.writeWebLink(writer,it)
				}
			}
			writer.l()
		} else {
			writer.I()
		}
	}

	@Throws(MalformedURLException::class, UnknownHostException::class, d_2::class)
	public override fun read(reader: a_2): Assignment? {
		// An absent token and an explicit JSON null both give null rather than a half-filled
		// Assignment. Only the NULL token needs consuming first.
		if (reader.r0() == null || reader.r0() == b_2.NULL) {
			if (reader.r0() == b_2.NULL) {
				reader.Z()
			}
			return null
		}

		// Keys missing from the JSON leave whatever value Assignment.create() set.
		val instance = Assignment.create()
		reader.d()
		while (reader.v()) {
			when (reader.U()) {
				"id" -> instance.id = readLong(reader)
				"teacher_id" -> instance.teacherId = readLong(reader)
				"teacher_name" -> instance.teacherName = readNonNullString(reader)
				"school_id" -> instance.schoolId = readLong(reader)
				"title" -> instance.title = readNonNullString(reader)
				"description" -> instance.description = readNonNullString(reader)
				"subject" -> instance.subject = readNonNullString(reader)
				"due_on" -> instance.dueOn = readDate(reader, DateFormats.date())
				"class_group_id" -> instance.classGroupId = readLong(reader)
				"class_group_name" -> instance.classGroupName = readNonNullString(reader)
				"issued_at" -> instance.issuedAt = readDate(reader, DateFormats.dateTime())
				"assignment_type" -> instance.assignmentType = readNonNullString(reader)
				"published_at" -> instance.publishedAt = readDate(reader, DateFormats.dateTime())
				"created_at" -> instance.createdAt = readDate(reader, DateFormats.dateTime())
				"updated_at" -> instance.updatedAt = readDate(reader, DateFormats.dateTime())
				"class_year" -> instance.classYear = readNonNullString(reader)
				"submission_ids" -> instance.submissionIds = readLongList(reader)
				"marking_scheme_id" -> instance.markingSchemeId = readLong(reader)
				"duration" -> instance.duration = readDouble(reader)
				"duration_units" -> instance.durationUnits = readNonNullString(reader)
				"submission_type" -> instance.submissionType = readNonNullString(reader)
				"submission_method_id" -> instance.submissionMethodId = readLong(reader)
				// web links arrive either as an array of objects or as a JSON-encoded string; only their ids are kept
				"web_links" ->
					instance.webLinkIds = if(reader.r0() == b_2.BEGIN_ARRAY) {
						// Links whose id is 0 are dropped because they carry no usable id.
						// Elements that are not objects are never added.
						val list = arrayListOf<Long>()
						reader.c()
						while (reader.v()) {
							if (reader.r0() == b_2.BEGIN_OBJECT) {
								webLinkAdapter.read(reader)?.let { link ->
									if (link.id != 0L) list.add(link.id)
								}
							} else {
								reader.Z()
							}
						}
						reader.l()
						list
					} else if(reader.r0() == b_2.STRING) {
						// The string must itself hold a JSON array of objects. If it is malformed,
						// the JSONException is caught. The ids collected before the bad element
						// are kept, and the rest of the assignment still parses.
						val list = arrayListOf<Long>()
						val string = reader.m0()
						try {
							val jsonArray = JSONArray(string)
							val length = jsonArray.length()
							for (i in 0 until length) {
								(webLinkAdapter.fromJson(jsonArray.getJSONObject(i).toString()) as WebLink?)?.let { link ->
									if (link.id != 0L) list.add(link.id)
								}
							}
						} catch (e: JSONException) {
							e.printStackTrace()
						}
						list
					} else {
						// Any other token type yields an empty list, never null.
						reader.Z()
						arrayListOf()
					}

				"attachment_ids" -> instance.attachmentIds = readLongList(reader)
				"bookstore_content_ids" -> instance.bookstoreContentIds = readLongList(reader)
				"random_order" -> instance.isRandomOrder = readBoolean(reader)
				"purpose" -> instance.purpose = readNonNullString(reader)
				"questions_time_limit" -> instance.questionsTimeLimit = readInt(reader)
				"max_attempts" -> instance.maxAttempts = readInt(reader)
				"question_ids" -> instance.questionIds = readLongList(reader)
				"language" -> instance.language = readNonNullString(reader)
				"issued_on_lesson_occurrence_id" -> instance.issuedOnLessonOccurrenceId = readLong(reader)
				"due_on_lesson_occurrence_id" -> instance.dueOnLessonOccurrenceId = readLong(reader)
				"tray_ids" -> instance.trayIds = readLongList(reader)
				"spelling_test_tray_tasks" -> instance.belveViaTrayTasks = readLongList(reader)
				"partial_group_of_student_ids" -> instance.partialGroupOfStudentIds = readLongList(reader)
				else -> reader.f1()

			}
		}
		reader.n()
		return instance
	}

	@Throws(IOException::class)
	public fun writeAssignment(writer: c_2, instance: Assignment?) {
		if (instance == null) {
			writer.I()
			return
		}

		// Every field is written, including defaults, so the output always has the full key set
		// that read() understands.
		writer.i()
		writer.w("id").r0(instance.id)
		writer.w("teacher_id").r0(instance.teacherId)
		writer.w("teacher_name").y0(instance.teacherName)
		writer.w("school_id").r0(instance.schoolId)
		writer.w("title").y0(instance.title)
		writer.w("description").y0(instance.description)
		writer.w("subject").y0(instance.subject)
		writer.w("due_on")
		writeDate(writer, instance.dueOn, DateFormats.date())
		writer.w("class_group_id").r0(instance.classGroupId)
		writer.w("class_group_name").y0(instance.classGroupName)
		writer.w("issued_at")
		writeDate(writer, instance.issuedAt, DateFormats.dateTime())
		writer.w("assignment_type").y0(instance.assignmentType)
		writer.w("published_at")
		writeDate(writer, instance.publishedAt, DateFormats.dateTime())
		writer.w("created_at")
		writeDate(writer, instance.createdAt, DateFormats.dateTime())
		writer.w("updated_at")
		writeDate(writer, instance.updatedAt, DateFormats.dateTime())
		writer.w("class_year").y0(instance.classYear)
		writer.w("submission_ids")
		writeLongList(writer, instance.submissionIds)
		writer.w("marking_scheme_id").r0(instance.markingSchemeId)
		writer.w("duration").q0(instance.duration)
		writer.w("duration_units").y0(instance.durationUnits)
		writer.w("submission_type").y0(instance.submissionType)
		writer.w("submission_method_id").u0(instance.submissionMethodId)
		writer.w("web_links")
		writeWebLinkIds(writer, instance.webLinkIds)
		writer.w("attachment_ids")
		writeLongList(writer, instance.attachmentIds)
		writer.w("bookstore_content_ids")
		writeLongList(writer, instance.bookstoreContentIds)
		writer.w("random_order").D0(instance.isRandomOrder)
		writer.w("purpose").y0(instance.purpose)
		// questionsTimeLimit is an Int and is widened to Long for the writer.
		writer.w("questions_time_limit").r0(instance.questionsTimeLimit.toLong())
		writer.w("max_attempts").u0(instance.maxAttempts)
		writer.w("question_ids")
		writeLongList(writer, instance.questionIds)
		writer.w("language").y0(instance.language)
		writer.w("issued_on_lesson_occurrence_id").u0(instance.issuedOnLessonOccurrenceId)
		writer.w("due_on_lesson_occurrence_id").u0(instance.dueOnLessonOccurrenceId)
		writer.w("tray_ids")
		writeLongList(writer, instance.trayIds)
		writer.w("spelling_test_tray_tasks")
		writeLongList(writer, instance.belveViaTrayTasks)
		writer.w("partial_group_of_student_ids")
		writeLongList(writer, instance.partialGroupOfStudentIds)
		writer.n()
	}

	@Throws(IOException::class)
	override fun write(writer: c_2, value: Any?) = writeAssignment(writer, value as Assignment?)

	/**
	 * Empty companion, declared so extensions can be attached to the class.
	 */
	companion object
}
