/*
 * Converts a submission task to and from JSON with Gson's streaming reader and writer. read fills
 * a new task with empty-string defaults, then walks the object's keys. It hands each attemptN
 * object to readAttempt with index 0, 1 or 2, so one routine fills whichever text and correct slot
 * belongs to that key. Unknown keys are skipped. writeTask emits the same keys and always writes
 * all three attempts, and write casts its untyped value to reach it.
 */
package app.belvevia.json

import app.json.adapters.BaseAdapter
import uk.co.pelrevan.android.models.BelveViaSubmissionTask
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
class BelveViaSubmissionTaskAdapter : BaseAdapter<Any?>() {
    /**
     * Gives the string fields non-null starting values, so a key absent from the JSON leaves an
     * empty string; belveViaTrayTaskId and the correct flags are not set here.
     */
    private fun applyDefaults(task: BelveViaSubmissionTask) {
        task.id = ""
        task.attempt1Text = ""
        task.attempt2Text = ""
        task.attempt3Text = ""
    }

    private fun readAttempt(
        reader: JsonReader,
        task: BelveViaSubmissionTask,
        index: Int
    ) {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "text" -> {
                    val text = readNonNullString(reader)
                    // The index picks the slot: 0 fills attempt1, 1 fills attempt2 and 2 fills
                    // attempt3; any other index reads the value but stores nothing.
                    when (index) {
                        0 -> task.attempt1Text = text
                        1 -> task.attempt2Text = text
                        2 -> task.attempt3Text = text
                    }
                }
                "correct" -> {
                    val correct = readBoolean(reader)
                    when (index) {
                        0 -> task.isAttempt1Correct = correct
                        1 -> task.isAttempt2Correct = correct
                        2 -> task.isAttempt3Correct = correct
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
    }

    override fun read(reader: JsonReader): BelveViaSubmissionTask? {
        // A JSON null is consumed before returning null, so the reader is left past that value.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
            return null
        }

        val task = BelveViaSubmissionTask()
        applyDefaults(task)

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> task.id = readNonNullString(reader)
                "spelling_test_tray_task_id" ->
                    task.belveViaTrayTaskId = readLong(reader)
                "attempt1" -> {
                    // Text is cleared before the attempt is read, so an attempt given as null ends
                    // with empty text while its correct flag keeps its earlier value.
                    task.attempt1Text = ""
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        readAttempt(reader, task, 0)
                    } else {
                        // Any token other than an object is consumed with nextNull.
                        reader.nextNull()
                    }
                }
                "attempt2" -> {
                    task.attempt2Text = ""
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        readAttempt(reader, task, 1)
                    } else {
                        reader.nextNull()
                    }
                }
                "attempt3" -> {
                    task.attempt3Text = ""
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        readAttempt(reader, task, 2)
                    } else {
                        reader.nextNull()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return task
    }

    /**
     * A null text is passed straight to value, which Gson writes as a JSON null.
     */
    private fun writeAttempt(writer: JsonWriter, text: String?, correct: Boolean) {
        writer.beginObject()
        writer.name("text").value(text)
        writer.name("correct").value(correct)
        writer.endObject()
    }

    fun writeTask(writer: JsonWriter, task: BelveViaSubmissionTask?) {
        if (task == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()

        writer.name("id").value(task.id)
        writer.name("spelling_test_tray_task_id")
                .value(task.belveViaTrayTaskId)
        // Each attempt is written as an object, never as null, so a task read with a null attempt
        // is written back with empty text and its current flag.
        writer.name("attempt1")
        writeAttempt(writer, task.attempt1Text, task.isAttempt1Correct)
        writer.name("attempt2")
        writeAttempt(writer, task.attempt2Text, task.isAttempt2Correct)
        writer.name("attempt3")
        writeAttempt(writer, task.attempt3Text, task.isAttempt3Correct)

        writer.endObject()
    }

    override fun write(out: JsonWriter, value: Any?) =
            writeTask(out, value as BelveViaSubmissionTask?)

    companion object
}
