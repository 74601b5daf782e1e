/*
 * Converts SchoolSearchStudent objects to and from JSON with Gson's streaming reader and writer.
 * read fills a new student key by key, in any order, and skips unknown keys. It passes the nested
 * registration_group object to a helper that copies its id and name onto flat fields of the
 * student. Writing reverses this, nesting those two fields back under registration_group. JSON
 * null maps to a null student in both directions.
 */
package app.serialization

import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent

public class SchoolSearchStudentAdapter() : BaseAdapter<Any?>() {
	/**
	 * If the group is JSON null, the null is consumed and the defaults declared here are stored.
	 * Keys missing inside the object also keep those defaults. Any other token type makes nextNull
	 * throw.
	 */
	private fun readRegistrationGroup(reader: JsonReader, student: SchoolSearchStudent) {
		var regGroupId: Long = 0L
		var groupName: String = ""
		if (reader.peek() == JsonToken.BEGIN_OBJECT) {
			reader.beginObject()
			while (reader.hasNext()) {
				val name: String = reader.nextName()
				if (name == "id") {
					regGroupId = this.readLong(reader)
				} else if (name == "name") {
					groupName = this.readNonNullString(reader)
				} else {
					reader.skipValue()
				}
			}
			reader.endObject()
		} else {
			reader.nextNull()
		}
		student.regGroupId = regGroupId
		student.regGroupName = groupName
	}

	private fun writeRegistrationGroup(writer: JsonWriter, student: SchoolSearchStudent) {
		writer.beginObject()
		writer.name("id").value(student.regGroupId)
		writer.name("name").value(student.regGroupName)
		writer.endObject()
	}

	public override fun read(reader: JsonReader): SchoolSearchStudent? {
		// A JSON null is consumed before returning, so the reader moves past it for whatever reads
		// next.
		if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
			if (reader.peek() == JsonToken.NULL) reader.nextNull()
			return null
		}
		val student: SchoolSearchStudent = SchoolSearchStudent()
		reader.beginObject()
		while (reader.hasNext()) {
			val name: String = reader.nextName()
			when (name) {
				"id" -> student.id = this.readLong(reader)
				"forename" -> student.forename = this.readNonNullString(reader)
				"surname" -> student.surname = this.readNonNullString(reader)
				"registration_group" -> this.readRegistrationGroup(reader, student)
				"year" -> student.year = this.readNonNullString(reader)
				"avatar_url" -> student.avatarUrl = this.readNonNullString(reader)
				else -> reader.skipValue()
			}
		}
		reader.endObject()
		return student
	}

	public fun writeStudent(writer: JsonWriter, student: SchoolSearchStudent?) {
		if (student == null) {
			writer.nullValue()
			return
		}
		// registration_group is written between avatar_url and year, which differs from the order
		// that read lists keys. read accepts keys in any order.
		writer.beginObject()
		writer.name("id").value(student.id)
		writer.name("forename").value(student.forename)
		writer.name("surname").value(student.surname)
		writer.name("avatar_url").value(student.avatarUrl)
		writer.name("registration_group")
		this.writeRegistrationGroup(writer, student)
		writer.name("year").value(student.year)
		writer.endObject()
	}

	public override fun write(writer: JsonWriter, value: Any?) {
		// Any value that is not a SchoolSearchStudent, apart from null, fails this cast with
		// ClassCastException.
		this.writeStudent(writer, value as SchoolSearchStudent?)
	}

	companion object {
	}
}
