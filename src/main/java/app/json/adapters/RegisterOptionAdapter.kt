/*
 * Maps RegisterOption entities to and from a JSON object with the keys key, name and session_key,
 * using Gson's streaming API. read fills a new RegisterOption, skips unknown keys and returns null
 * for JSON null, while writeRegisterOption writes the same three keys, or null.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.RegisterOption

class RegisterOptionAdapter : BaseAdapter<Any?>() {

	public override fun read(reader: JsonReader): RegisterOption? {
		if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull()
			}
			return null
		}

		val instance = RegisterOption()
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.nextName()) {
				"key" -> instance.key = readNonNullString(reader)
				"name" -> instance.name = readNonNullString(reader)
				"session_key" -> instance.sessionKey = readNonNullString(reader)
				else -> reader.skipValue()
			}
		}
		reader.endObject()
		return instance
	}

	public fun writeRegisterOption(writer: JsonWriter, instance: RegisterOption?) {
		if (instance == null) {
			writer.nullValue()
			return
		}

		writer.beginObject()
		writer.name("key").value(instance.key)
		writer.name("name").value(instance.name)
		writer.name("session_key").value(instance.sessionKey)
		writer.endObject()
	}

	/**
	 * Any value that is not a RegisterOption or null fails the cast.
	 */
	override fun write(writer: JsonWriter, value: Any?) = writeRegisterOption(writer, value as RegisterOption?)

	companion object
}
