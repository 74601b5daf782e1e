/*
 * Converts a premium package entity to and from JSON made of scalar fields plus two arrays:
 * feature ids and sales-point strings. Reading creates the entity through its factory and fills it
 * key by key, skipping unknown keys. Writing emits all eight keys in a fixed order. The two list
 * fields go through the entity's setter and getter methods rather than direct properties, and the
 * JSON key "deprecated" maps to isDeprecated.
 */
package app.json.adapters

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import uk.co.pelrevan.android.db.entities.PremiumPackage

class PremiumPackageAdapter : BaseAdapter<PremiumPackage>() {

    override fun read(reader: JsonReader): PremiumPackage? {
        // A JSON null is consumed, not left on the reader, so parsing of the enclosing document
        // can continue.
        if (reader.peek() == null || reader.peek() == JsonToken.NULL) {
            if (reader.peek() == JsonToken.NULL) reader.nextNull()
            return null
        }

        val result = PremiumPackage.create()
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order; any key that never appears leaves the factory default
            // untouched.
            when (reader.nextName()) {
                "id" -> result.id = readLong(reader)
                "name" -> result.name = readNonNullString(reader)
                "deprecated" -> result.isDeprecated = readBoolean(reader)
                "subscribed" -> {
                    result.isSubscribed = readBoolean(reader)
                }
                "premium_feature_ids" -> result.setPremiumFeatureIds(readLongList(reader))
                "package_type" -> result.packageType = readNonNullString(reader)
                "product_key" -> result.productKey = readNonNullString(reader)
                "sales_points" -> result.setSalesPoints(readStringList(reader))
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return result
    }

    override fun write(writer: JsonWriter, value: PremiumPackage?) {
        if (value == null) writer.nullValue()
        else {
            val result = value
            writer.beginObject()
            val id = result.id
            writer.name("id").value(id)
            val name = result.name
            writer.name("name").value(name)
            val deprecatedTry = result.isDeprecated
            writer.name("deprecated").value(deprecatedTry)
            val subscribed = result.isSubscribed
            writer.name("subscribed").value(subscribed)


            // The key name is written first and writeLongList then supplies its value. Gson's
            // writer requires a value after each name, so the two calls must stay paired.
            writer.name("premium_feature_ids")
            writeLongList(writer, result.getPremiumFeatureIds())

            val packageType = result.packageType
            writer.name("package_type").value(packageType)

            val productKey = result.productKey
            writer.name("product_key").value(productKey)

            // Sales points follow the same pattern as the feature ids, written as a string list.
            writer.name("sales_points")
            writeStringList(writer, result.getSalesPoints())

            writer.endObject()
        }

    }

    companion object {

    }
}
