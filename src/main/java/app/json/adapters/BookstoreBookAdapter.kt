/*
 * Converts a BookstoreBook to and from a JSON object with Gson, using BaseAdapter's coercing
 * helpers for each field. Reading starts from BookstoreBook.createDefault() and fills in only the
 * keys present, so missing keys keep their defaults and unknown keys are skipped. The date key is
 * skipped on read and written as null, so a date never survives a round trip. A JSON null reads as
 * a null book, and a null book is written as JSON null.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.BookstoreBook

class BookstoreBookAdapter : BaseAdapter<Any?>() {
    override fun read(reader: JsonReader): BookstoreBook? {
        var fileRead: BookstoreBook? = null
        // A null token is consumed in the else branch so the reader moves past it. Any other token
        // must start an object, or Gson's beginObject throws.
        if (reader.peek() != null &&
                (reader.peek() != JsonToken.NULL)) {
            fileRead = BookstoreBook.createDefault()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    ID -> {
                        fileRead.id = readLong(reader)
                    }
                    SUBJECT -> {
                        fileRead.subject = readNonNullString(reader)
                    }
                    DESCRIPTION -> {
                        fileRead.description = readNonNullString(reader)
                    }
                    DATE -> {
                        reader.skipValue()
                    }
                    BOOKSTORE_KEYWORD_IDS -> {
                        // Accepts a real array or a string holding JSON array text; any other
                        // value stores an empty list.
                        fileRead.bookstoreKeywordIds = readLongList(reader)
                    }
                    PUBLISHER -> {
                        fileRead.publisher = readNonNullString(reader)
                    }
                    COLOR -> {
                        fileRead.color = readNonNullString(reader)
                    }
                    THUMBNAIL -> {
                        fileRead.thumbnail = readNonNullString(reader)
                    }
                    TITLE -> {
                        fileRead.title = readNonNullString(reader)
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
        }
        return fileRead
    }

    /**
     * The key order here differs from nothing on the read side that matters, because read matches
     * keys by name.
     */
    fun writeBookstoreBook(writer: JsonWriter, bookstoreBook: BookstoreBook?) {
        bookstoreBook?.run {
            writer.beginObject()
            writer.name(ID)
            writer.value(id)
            writer.name(TITLE)
            writer.value(title)
            writer.name(SUBJECT)
            writer.value(subject)
            writer.name(DESCRIPTION)
            writer.value(description)
            writer.name(DATE)
            writer.nullValue()
            writer.name(BOOKSTORE_KEYWORD_IDS)
            writeLongList(writer, bookstoreKeywordIds)
            writer.name(PUBLISHER)
            writer.value(publisher)
            writer.name(THUMBNAIL)
            writer.value(thumbnail)
            writer.name(COLOR)
            writer.value(color)
            writer.endObject()
        } ?: writer.nullValue()
    }

    /**
     * Gson passes the value as Any?; anything other than a BookstoreBook or null fails the cast
     * with ClassCastException.
     */
    override fun write(out: JsonWriter, value: Any?) {
        writeBookstoreBook(out, value as BookstoreBook?)
    }

    companion object {
        private const val ID = "id"
        private const val TITLE = "title"
        private const val SUBJECT = "subject"
        private const val DESCRIPTION = "description"
        private const val DATE = "date"
        private const val BOOKSTORE_KEYWORD_IDS = "bookstore_keyword_ids"
        private const val PUBLISHER = "publisher"
        private const val THUMBNAIL = "thumbnail"
        private const val COLOR = "color"
    }
}
