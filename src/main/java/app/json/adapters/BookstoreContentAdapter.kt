/*
 * Converts a bookstore content record between its JSON object form and a BookstoreContent entity,
 * for use as a Gson stream adapter. Reading fills a default entity from the keys it knows and
 * skips unknown ones. It also flattens the nested "links" object into the single linksChildren
 * field. Writing emits the same keys and rebuilds that nested object, so a read followed by a
 * write keeps every mapped field.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.BookstoreContent

class BookstoreContentAdapter : BaseAdapter<Any?>() {

    override fun read(reader: JsonReader): BookstoreContent? {
        var content: BookstoreContent? = null

        // A JSON null token is consumed and read returns null; beginObject below throws for any
        // token that is not an object start.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            }
        } else {
            content = BookstoreContent.createDefault()
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> content.id = readLong(reader)
                    "title" -> content.title = readNonNullString(reader)
                    "identifier" -> content.identifier = readNonNullString(reader)
                    "href" -> content.href = readNonNullString(reader)
                    "bookstore_book_id" -> content.bookstoreBookId = readLong(reader)
                    "links" -> {
                        var children = ""

                        // Only an object or null is accepted for links, because nextNull throws on
                        // any other token. With null or with no children key, linksChildren
                        // becomes "", e.g. {"links": null} gives "".
                        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                            reader.beginObject()

                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "children" -> children = readNonNullString(reader)
                                    else -> reader.skipValue()
                                }
                            }

                            reader.endObject()
                        } else {
                            reader.nextNull()
                        }

                        content.linksChildren = children
                    }
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
        }

        return content
    }

    fun writeContent(writer: JsonWriter, content: BookstoreContent?) {
        if (content != null) {
            writer.beginObject()
            writer.name("id").value(content.id)
            writer.name("title").value(content.title)
            writer.name("identifier").value(content.identifier)
            writer.name("href").value(content.href)
            writer.name("bookstore_book_id").value(content.bookstoreBookId)

            // The links object is always written, so content read from {"links": null} is written
            // back as {"links": {"children": ""}}.
            writer.name("links")
            writer.beginObject()
            writer.name("children").value(content.linksChildren)
            writer.endObject()

            writer.endObject()
        } else {
            writer.nullValue()
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        writeContent(writer, value as BookstoreContent?)
    }

    companion object

}
