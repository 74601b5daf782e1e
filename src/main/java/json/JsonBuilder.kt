package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * Builds the Gson that reads and writes a model with the type adapters registered on it.
 */
class JsonBuilder {

    private val builder = GsonBuilder()

    fun registerTypeAdapter(type: Type, typeAdapter: Any): JsonBuilder {
        builder.registerTypeAdapter(type, typeAdapter)
        return this
    }

    fun registerAdapter(type: Type, typeAdapter: Any): JsonBuilder = registerTypeAdapter(type, typeAdapter)

    fun build(): Gson = builder.create()

    fun create(): Gson = build()
}
