/*
 * Converts a TimetableLesson to and from JSON in which the period, the teacher and the class group
 * are nested objects, while the lesson stores their parts as flat fields. Each read helper walks
 * one nested object and copies its values onto the lesson. Each write helper rebuilds that object
 * from the same fields, so the inner keys must match on both sides. Due class tasks go one by one
 * through a TimetableClassTaskAdapter. The read helpers expect the reader to sit at the nested
 * value, which read ensures by calling them right after nextName.
 */
package app.json.adapters

import uk.co.pelrevan.android.models.TimetableClassTask
import uk.co.pelrevan.android.models.TimetableLesson
import app.format.DateFormats
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class TimetableLessonAdapter : BaseAdapter<TimetableLesson>() {
    /**
     * The same task adapter is used by both read and writeClassTasks.
     */
    private val classTaskAdapter = TimetableClassTaskAdapter()

    // Flattens the nested class group object into the lesson
    private fun readClassGroup(reader: JsonReader, lesson: TimetableLesson) {
        // These defaults mean a null classGroup sets id 0 and an empty subject and name on the
        // lesson, replacing whatever the lesson already held.
        var result: Long = 0
        var subject = ""
        var classGroupName = ""

        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> result = readLong(reader)
                    "subject" -> subject = readNonNullString(reader)
                    "name" -> classGroupName = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            // Only an object or a null is expected here, because Gson's nextNull throws for other
            // tokens.
            reader.nextNull()
        }

        lesson.classGroupId = result
        lesson.classGroupSubject = subject
        lesson.classGroupName = classGroupName
    }

    private fun readPeriod(reader: JsonReader, lesson: TimetableLesson) {
        // Every period value defaults to 0, so a null period gives a lesson whose id, start and
        // end are all 0.
        var id: Long = 0
        var startsAt: Long = 0
        var endsAt: Long = 0
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()
            while (reader.hasNext()) {
                // Both times are parsed with the period format, which writePeriod also uses.
                // Unknown keys are skipped.
                when (reader.nextName()) {
                    "id" -> id = readLong(reader)
                    "startDateTime" -> startsAt = readDate(reader, DateFormats.periodFormat())
                    "endDateTime" -> endsAt = readDate(reader, DateFormats.periodFormat())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            reader.nextNull()
        }
        lesson.periodId = id
        lesson.startDateTime = startsAt
        lesson.endDateTime = endsAt
    }

    private fun readTeacher(reader: JsonReader, lesson: TimetableLesson) {
        // A null teacher leaves the lesson with an empty title and surname.
        var title = ""
        var surname = ""

        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "title" -> title = readNonNullString(reader)
                    "surname" -> surname = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            reader.nextNull()
        }

        lesson.teacherTitle = title
        lesson.teacherSurname = surname
    }

    /**
     * This always writes an object, even when the fields hold defaults. A lesson read from a null
     * classGroup is therefore written back as an object with id 0 and empty strings.
     */
    private fun writeClassGroup(writer: JsonWriter, lesson: TimetableLesson) {
        writer.beginObject()
        writer.name("id").value(lesson.classGroupId)
        writer.name("subject").value(lesson.classGroupSubject)
        writer.name("name").value(lesson.classGroupName)
        writer.endObject()
    }

    private fun writeClassTasks(writer: JsonWriter, classTasks: ArrayList<TimetableClassTask>?) {
        // A null task list is written as JSON null, but read turns JSON null into an empty list,
        // so null does not survive a round trip.
        if (classTasks != null) {
            writer.beginArray()
            for (task in classTasks) {
                classTaskAdapter.writeTimetableClassTask(writer, task)
            }
            writer.endArray()
        } else {
            writer.nullValue()
        }

    }

    /**
     * The key order differs from the order read expects, which does not matter because readPeriod
     * matches keys by name.
     */
    private fun writePeriod(writer: JsonWriter, lesson: TimetableLesson) {
        writer.beginObject()
        writer.name("id").value(lesson.periodId)
        writer.name("endDateTime")
        // A null time is passed to writeDate as 0.
        writeDate(writer, lesson.endDateTime ?: 0, DateFormats.periodFormat())
        writer.name("startDateTime")
        writeDate(writer, lesson.startDateTime ?: 0, DateFormats.periodFormat())
        writer.endObject()
    }

    private fun writeTeacher(writer: JsonWriter, lesson: TimetableLesson) {
        writer.beginObject()
        writer.name("title").value(lesson.teacherTitle)
        writer.name("surname").value(lesson.teacherSurname)
        writer.endObject()
    }

    override fun read(reader: JsonReader): TimetableLesson? {
        // A JSON null is consumed and yields no lesson, leaving the reader at the next value.
        return if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            null
        } else {
            // Keys missing from the input keep the createDefault values.
            val result = TimetableLesson.createDefault()
            reader.beginObject()
            while (reader.hasNext()) {
                // Each nested key is handed to a helper that consumes the whole nested value,
                // which leaves the reader at the next key. Unknown keys are skipped.
                when (reader.nextName()) {
                    "period" -> readPeriod(reader, result)
                    "teacher" -> readTeacher(reader, result)
                    "classGroup" -> readClassGroup(reader, result)
                    "dueClassTasks" -> {
                        val classTasks = ArrayList<TimetableClassTask>()
                        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                            reader.beginArray()
                            while (reader.hasNext()) {
                                // Null elements are consumed and ignored, so [null, {...}] gives
                                // one task. A task the task adapter returns as null is also
                                // dropped.
                                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    val ct = classTaskAdapter.read(reader)
                                    if (ct != null) classTasks.add(ct)
                                } else {
                                    reader.nextNull()
                                }
                            }
                            reader.endArray()
                        } else {
                            reader.nextNull()
                        }
                        // The list is assigned even when dueClassTasks is null in the JSON, so
                        // classTasks is never null after read.
                        result.classTasks = classTasks
                    }
                    "url" -> result.url = readNonNullString(reader)
                    "id" -> result.id = readLong(reader)
                    "room" -> result.room = readNonNullString(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            result
        }
    }

    /**
     * Writes the top-level lesson object, delegating each nested value to its helper. A null
     * lesson becomes a JSON null.
     */
    fun writeLesson(writer: JsonWriter, lesson: TimetableLesson?) {
        if (lesson != null) {
            writer.beginObject()
            writer.name("id").value(lesson.id)
            writer.name("room").value(lesson.room)
            writer.name("period")
            writePeriod(writer, lesson)
            writer.name("teacher")
            writeTeacher(writer, lesson)
            writer.name("classGroup")
            writeClassGroup(writer, lesson)
            writer.name("url").value(lesson.url)
            writer.name("dueClassTasks")
            writeClassTasks(writer, lesson.classTasks)
            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    /**
     * Forwards to writeLesson, so both entry points give identical output.
     */
    override fun write(writer: JsonWriter, item: TimetableLesson?) {
        writeLesson(writer, item)
    }
}
