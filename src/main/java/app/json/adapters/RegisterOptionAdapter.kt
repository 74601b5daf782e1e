package app.json.adapters

import qe.a_2
import qe.b_2
import qe.c_2
import uk.co.pelrevan.android.db.entities.RegisterOption

/**
 * Maps RegisterOption to and from a JSON object with key, name and session_key.
 */
class RegisterOptionAdapter : BaseAdapter() {

	public override fun read(reader: a_2): RegisterOption? {
		// A missing token or a JSON null gives null. Only the NULL token is consumed before
		// returning.
		if (reader.r0() == null || reader.r0() == b_2.NULL) {
			if (reader.r0() == b_2.NULL) {
				reader.Z()
			}
			return null
		}

		// Keys absent from the JSON keep the defaults from the no-arg constructor.
		val instance = RegisterOption()
		reader.d()
		while (reader.v()) {
			when (reader.U()) {
				"key" -> instance.key = readNonNullString(reader)
				"name" -> instance.name = readNonNullString(reader)
				"session_key" -> instance.sessionKey = readNonNullString(reader)
				else -> reader.f1()
			}
		}
		reader.n()
		return instance
	}

	public fun writeRegisterOption(writer: c_2, instance: RegisterOption?) {
		if (instance == null) {
			writer.I()
			return
		}

		writer.i()
		writer.w("key").y0(instance.key)
		writer.w("name").y0(instance.name)
		writer.w("session_key").y0(instance.sessionKey)
		writer.n()
	}

	override fun write(writer: c_2, value: Any?) = writeRegisterOption(writer, value as RegisterOption?)

	companion object
}
