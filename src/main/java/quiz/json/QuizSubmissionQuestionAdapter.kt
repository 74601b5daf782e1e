/*
 * Converts QuizSubmissionQuestion objects to and from JSON with Gson's streaming reader and
 * writer, using typed read and write helpers from BaseAdapter. read fills the fixed fields by key
 * and collects attempts from keys named attempt followed by a number, storing each attempt's order
 * as that number minus one. write emits the fixed fields and then one such key per attempt, built
 * from order plus one, so the numbering survives a round trip. JSON null maps to a null question
 * in both directions.
 */
package quiz.json

import app.format.DateFormats
import app.json.adapters.BaseAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.models.QuizSubmissionQuestionAttempt

class QuizSubmissionQuestionAdapter : BaseAdapter<QuizSubmissionQuestion>() {

    override fun read(reader: JsonReader): QuizSubmissionQuestion? {
        var question: QuizSubmissionQuestion? = null

        // A JSON null is consumed in the else branch and returns null. Any other token must open
        // an object, or beginObject throws IllegalStateException.
        if (reader.peek() != null && reader.peek() != JsonToken.NULL) {
            question = QuizSubmissionQuestion()
            // Sets id, description and options to empty values first, so an object missing those
            // keys still gives non-null strings and an empty list.
            clearQuestion(question)

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    "id" -> question.id = readNonNullString(reader)
                    "quiz_question_id" -> question.quizQuestionId = readLong(reader)
                    "description" -> question.description = readNonNullString(reader)
                    "options" -> question.options = readStringList(reader)
                    "image" -> question.image = readNonNullString(reader)
                    "correct_answer" -> question.correctAnswer = readNonNullString(reader)
                    "updated_at" -> question.updatedAt = readDate(reader, DateFormats.formats.apiDateFormat())
                    else -> {
                        // Attempts are stored under numbered keys starting at "attempt1"
                        if (name.startsWith(ATTEMPT)) {
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                // Worked example: "attempt3" leaves "3", which parses to 3 and is
                                // stored as order 2. "attempt0", "attempt-1" or "attemptx" end at
                                // 0 or below, so the object is skipped unread.
                                val attemptNumberString = name.substring(ATTEMPT.length)
                                var attemptNumber = 0
                                try {
                                    attemptNumber = attemptNumberString.toInt()
                                } catch (ignored: NumberFormatException) {
                                }

                                if (attemptNumber > 0) {
                                    readAttempt(reader, question, attemptNumber - 1)
                                } else {
                                    reader.skipValue()
                                }
                            } else {
                                // A non-object value under an attempt key is read with nextNull,
                                // which Gson accepts only for a JSON null; any other value throws
                                // IllegalStateException.
                                reader.nextNull()
                            }
                        } else {
                            // Unknown keys are skipped whole, nested values included.
                            reader.skipValue()
                        }
                    }
                }
            }
            reader.endObject()
        } else if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        }

        return question
    }

    private fun clearQuestion(question: QuizSubmissionQuestion) {
        question.id = ""
        question.description = ""
        question.options = ArrayList()
    }

    private fun readAttempt(reader: JsonReader, question: QuizSubmissionQuestion, order: Int) {
        reader.beginObject()

        val quizSubmissionQuestionAttempt = QuizSubmissionQuestionAttempt()
        // order is the zero-based number derived from the key, not a position in the attempts
        // list.
        quizSubmissionQuestionAttempt.order = order
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "start" -> quizSubmissionQuestionAttempt.start = readDate(reader, DateFormats.formats.apiDateFormat())
                "answer" -> quizSubmissionQuestionAttempt.answer = readNonNullString(reader)
                "correct" -> quizSubmissionQuestionAttempt.isCorrect = readBoolean(reader)
                else -> reader.skipValue()
            }
        }

        // Attempts are appended in the order their keys appear in the JSON, not sorted by order.
        question.attempts += quizSubmissionQuestionAttempt
        reader.endObject()
    }

    override fun write(writer: JsonWriter, value: QuizSubmissionQuestion?) {
        if (value != null) {
            writer.beginObject()

            writer.name("id").value(value.id)
            writer.name("quiz_question_id").value(value.quizQuestionId)
            writer.name("description").value(value.description)
            writer.name("options")
            writeStringList(writer, value.options)
            writer.name("image").value(value.image)
            writer.name("correct_answer").value(value.correctAnswer)
            writer.name("updated_at")
            writeDate(writer, value.updatedAt, DateFormats.formats.apiDateFormat())

            for (quizSubmissionQuestionAttempt in value.attempts) {
                // The key is rebuilt from order + 1, so order 2 writes "attempt3", which read
                // parses back to order 2.
                writer.name("attempt" + (quizSubmissionQuestionAttempt.order + 1))
                writeAttempt(writer, quizSubmissionQuestionAttempt.start, quizSubmissionQuestionAttempt.answer, quizSubmissionQuestionAttempt.isCorrect)
            }

            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    private fun writeAttempt(writer: JsonWriter, start: Long, answer: String?, isCorrect: Boolean) {
        writer.beginObject()

        writer.name("start")
        writeDate(writer, start, DateFormats.formats.apiDateFormat())
        writer.name("answer").value(answer)
        writer.name("correct").value(isCorrect)

        writer.endObject()
    }
    
    companion object {
        private const val ATTEMPT = "attempt"
    }
}
