/*
 * Converts Assignment entities to and from JSON with Gson's streaming reader and writer, using the
 * read and write helpers inherited from BaseAdapter. read fills an Assignment field by field from
 * a JSON object and skips unknown keys, while writeAssignment emits the same keys so that its
 * output can be read back. Web links are the one nested case: the entity keeps only their ids, and
 * both directions go through the shared WebLinkJsonAdapter. write is the untyped entry point,
 * which casts to Assignment and then delegates.
 */
package app.json.adapters

import app.format.DateFormats
import java.io.IOException
import java.net.MalformedURLException
import java.net.UnknownHostException
import org.json.JSONArray
import org.json.JSONException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.google.gson.stream.MalformedJsonException
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.WebLink

class AssignmentAdapter : BaseAdapter<Any?>() {
	
	/**
	 * Shared by read and writeWebLinkIds: it turns incoming web link objects into WebLinks whose
	 * ids are kept, and it writes id-only WebLinks back out.
	 */
	private val webLinkAdapter = WebLinkJsonAdapter()

	/**
	 * Writes the ids as an array of WebLink objects that carry only the id, which is the shape the
	 * array branch of read accepts; a null list becomes JSON null rather than []. Each id is
	 * narrowed with Number.toLong(), so a Double 5.7 is written as 5.
	 */
	private fun writeWebLinkIds(writer: JsonWriter, ids: List<Number>?) {
		if (ids != null) {
			writer.beginArray()
			for (i in ids) {
				i.toLong().let {
					WebLink().apply {
						id = it
					}
				}.also {
					webLinkAdapter.writeWebLink(writer,it)
				}
			}
			writer.endArray()
		} else {
			writer.nullValue()
		}
	}

	@Throws(MalformedURLException::class, UnknownHostException::class, MalformedJsonException::class)
	public override fun read(reader: JsonReader): Assignment? {
		// A JSON null is consumed before null is returned, so the reader sits after the value and
		// the enclosing array or object can continue.
		if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull()
			}
			return null
		}

		// Starts from the values set by create(); keys absent from the JSON leave those values
		// unchanged.
		val instance = Assignment.create()
		reader.beginObject()
		while (reader.hasNext()) {
			// Each branch must consume exactly one value; the else branch skips unknown keys so
			// the stream stays aligned with the next name.
			when (reader.nextName()) {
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
					instance.webLinkIds = if(reader.peek() == JsonToken.BEGIN_ARRAY) {
						// Array form: each object element goes through webLinkAdapter.read and its
						// id is collected unless it is 0, so [{"id":4},{"id":0}] yields [4].
						val list = arrayListOf<Long>()
						reader.beginArray()
						while (reader.hasNext()) {
							if (reader.peek() == JsonToken.BEGIN_OBJECT) {
								webLinkAdapter.read(reader)?.let { link ->
									if (link.id != 0L) list.add(link.id)
								}
							} else {
								// Elements that are not objects are consumed with nextNull, which
								// lets the loop move past null entries.
								reader.nextNull()
							}
						}
						reader.endArray()
						list
					} else if(reader.peek() == JsonToken.STRING) {
						val list = arrayListOf<Long>()
						// String form: the string holds a JSON array, which org.json parses; each
						// element is re-serialised and handed to webLinkAdapter.fromJson.
						val string = reader.nextString()
						try {
							val jsonArray = JSONArray(string)
							val length = jsonArray.length()
							for (i in 0 until length) {
								(webLinkAdapter.fromJson(jsonArray.getJSONObject(i).toString()) as WebLink?)?.let { link ->
									if (link.id != 0L) list.add(link.id)
								}
							}
						} catch (e: JSONException) {
							// A parse error is only printed, and ids collected before the failing
							// element are kept: for [{"id":3}, 7], getJSONObject throws at index
							// 1, so the result is [3].
							e.printStackTrace()
						}
						list
					} else {
						// Any other token is consumed as null, and the field becomes an empty list
						// rather than null, so a later write produces [] instead of null.
						reader.nextNull()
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
				else -> reader.skipValue()

			}
		}
		reader.endObject()
		return instance
	}

	@Throws(IOException::class)
	public fun writeAssignment(writer: JsonWriter, instance: Assignment?) {
		if (instance == null) {
			writer.nullValue()
			return
		}

		writer.beginObject()
		writer.name("id").value(instance.id)
		writer.name("teacher_id").value(instance.teacherId)
		writer.name("teacher_name").value(instance.teacherName)
		writer.name("school_id").value(instance.schoolId)
		writer.name("title").value(instance.title)
		writer.name("description").value(instance.description)
		writer.name("subject").value(instance.subject)
		writer.name("due_on")
		// The date formats match those used in read: date only for due_on, and date plus time for
		// the timestamps.
		writeDate(writer, instance.dueOn, DateFormats.date())
		writer.name("class_group_id").value(instance.classGroupId)
		writer.name("class_group_name").value(instance.classGroupName)
		writer.name("issued_at")
		writeDate(writer, instance.issuedAt, DateFormats.dateTime())
		writer.name("assignment_type").value(instance.assignmentType)
		writer.name("published_at")
		writeDate(writer, instance.publishedAt, DateFormats.dateTime())
		writer.name("created_at")
		writeDate(writer, instance.createdAt, DateFormats.dateTime())
		writer.name("updated_at")
		writeDate(writer, instance.updatedAt, DateFormats.dateTime())
		writer.name("class_year").value(instance.classYear)
		writer.name("submission_ids")
		writeLongList(writer, instance.submissionIds)
		writer.name("marking_scheme_id").value(instance.markingSchemeId)
		writer.name("duration").value(instance.duration)
		writer.name("duration_units").value(instance.durationUnits)
		writer.name("submission_type").value(instance.submissionType)
		writer.name("submission_method_id").value(instance.submissionMethodId)
		writer.name("web_links")
		// The ids are written as id-only objects, which read collects back into ids, dropping any
		// id of 0.
		writeWebLinkIds(writer, instance.webLinkIds)
		writer.name("attachment_ids")
		writeLongList(writer, instance.attachmentIds)
		writer.name("bookstore_content_ids")
		writeLongList(writer, instance.bookstoreContentIds)
		writer.name("random_order").value(instance.isRandomOrder)
		writer.name("purpose").value(instance.purpose)
		writer.name("questions_time_limit").value(instance.questionsTimeLimit.toLong())
		writer.name("max_attempts").value(instance.maxAttempts)
		writer.name("question_ids")
		writeLongList(writer, instance.questionIds)
		writer.name("language").value(instance.language)
		writer.name("issued_on_lesson_occurrence_id").value(instance.issuedOnLessonOccurrenceId)
		writer.name("due_on_lesson_occurrence_id").value(instance.dueOnLessonOccurrenceId)
		writer.name("tray_ids")
		writeLongList(writer, instance.trayIds)
		writer.name("spelling_test_tray_tasks")
		writeLongList(writer, instance.belveViaTrayTasks)
		writer.name("partial_group_of_student_ids")
		writeLongList(writer, instance.partialGroupOfStudentIds)
		writer.endObject()
	}

	/**
	 * Callers must pass an Assignment or null; any other type fails the cast with
	 * ClassCastException.
	 */
	@Throws(IOException::class)
	override fun write(writer: JsonWriter, value: Any?) = writeAssignment(writer, value as Assignment?)

	companion object
}
