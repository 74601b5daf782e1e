/*
 * Gives Gson type adapters a shared set of forgiving readers and a few writers, so subclasses can
 * decode loosely typed JSON field by field inside their own read loops. Each read helper peeks at
 * the next token and consumes one whole value of whatever kind arrives, so the caller's object
 * loop stays lined up on the next name. Most mismatched kinds become a default (0, 0.0, false,
 * empty list) or null rather than an exception. Numeric strings are parsed, while booleans and
 * arrays are drained and dropped. The list readers also accept a string holding JSON array text,
 * which they parse with org.json.
 */
package app.json.adapters

import app.format.DateFormats
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.DateFormat
import java.text.ParseException
import java.util.ArrayList
import java.util.Date
import org.json.JSONArray
import org.json.JSONException

/**
 * T is left open; the adapters built on this class bind it to Any? and cast inside write.
 */
abstract class BaseAdapter<T> : TypeAdapter<T>() {

    /**
     * Returns null, not 0, for anything that is not a usable integer: 12 or "12" gives 12, while
     * "12a" or a boolean gives null. An array is walked with readInt only to consume its elements,
     * and it also yields null. The branches match readBoxedInteger.
     */
    protected fun readInteger(reader: JsonReader): Int? {
        return when (reader.peek()) {
            JsonToken.NUMBER -> reader.nextInt()
            JsonToken.STRING -> try {
                reader.nextString()?.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                null
            }
            JsonToken.BOOLEAN -> {
                reader.nextBoolean()
                null
            }
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    readInt(reader)
                }
                reader.endArray()
                null
            }
            else -> {
                reader.nextNull()
                null
            }
        }
    }

    /**
     * Returns a list in every branch, never null. A JSON array gives its convertible elements and
     * a string is parsed as JSON array text. A number, a boolean or null is consumed and yields an
     * empty list.
     */
    protected fun readLongList(reader: JsonReader): ArrayList<Long> {
        val retValue = arrayListOf<Long>()
        when (reader.peek()) {
            // The number is read only to move past it; it is not added to the list.
            JsonToken.NUMBER -> reader.nextLong()
            JsonToken.STRING -> {
                try {
                    // Example: the string "[1,2,3]" gives [1, 2, 3]. If an element cannot be read
                    // as a long, getLong throws partway through and the elements already added
                    // stay, so "[1,\"x\"]" gives [1].
                    val json = JSONArray(reader.nextString())
                    for (i in 0 until json.length()) {
                        retValue.add(json.getLong(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    // Elements that readBoxedLong maps to null, such as booleans, nulls or
                    // non-numeric strings, are left out rather than stored as 0.
                    readBoxedLong(reader)?.let {
                        retValue.add(it)
                    }
                }
                reader.endArray()
            }
            else -> reader.nextNull()
        }
        return retValue
    }

    /**
     * Follows readLongList for strings: scalars give an empty list, and a failure partway through
     * the org.json array keeps the elements read so far.
     */
    protected fun readStringList(reader: JsonReader): ArrayList<String> {
        val retValue = arrayListOf<String>()
        when (reader.peek()) {
            JsonToken.NUMBER -> reader.nextLong()
            JsonToken.STRING -> {
                try {
                    val json = JSONArray(reader.nextString())
                    for (i in 0 until json.length()) {
                        retValue.add(json.getString(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    // Array elements go through readString, so numbers and booleans become their
                    // text, and nulls or nested arrays are dropped.
                    readString(reader)?.let {
                        retValue.add(it)
                    }
                }
                reader.endArray()
            }
            else -> reader.nextNull()
        }
        return retValue
    }

    /**
     * Only a JSON true or a string equal to "true" in any letter case gives true. Numbers, other
     * strings, null and arrays give false, so 1 reads as false.
     */
    protected fun readBoolean(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonToken.NUMBER -> {
                reader.nextLong()
                false
            }
            JsonToken.STRING -> try {
                reader.nextString()?.toBoolean() ?: false
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                false
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    readBoolean(reader)
                }
                reader.endArray()
                false
            }
            else -> {
                reader.nextNull()
                false
            }
        }
    }

    /**
     * Gives epoch milliseconds, and 0 stands for "no date". A number is taken as milliseconds
     * unchanged. A string is parsed with the given formatter, then with
     * DateFormats.formats.fallbackDate, and gives 0 if both reject it. Booleans, arrays and null
     * also give 0.
     */
    protected fun readDate(reader: JsonReader, formatter: DateFormat): Long {
        return when (reader.peek()) {
            JsonToken.NUMBER -> reader.nextLong()
            JsonToken.STRING -> {
                val dateStr = reader.nextString()
                try {
                    formatter.parse(dateStr).time ?: 0
                } catch (e: ParseException) {
                    // Retry with the alternative format before giving up
                    try {
                        DateFormats.formats.fallbackDate.parse(dateStr).time ?: 0
                    } catch (e: ParseException) {
                        0
                    }
                }
            }
            JsonToken.BOOLEAN -> {
                reader.nextBoolean()
                0
            }
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    readDate(reader, formatter)
                }
                reader.endArray()
                0
            }
            else -> {
                reader.nextNull()
                0
            }
        }
    }

    /**
     * Works like readInt but keeps fractions: 2.5 or "2.5" gives 2.5, and a non-numeric string
     * gives 0.0.
     */
    protected fun readDouble(reader: JsonReader): Double {
        return when (reader.peek()) {
            JsonToken.NUMBER -> reader.nextDouble()
            JsonToken.STRING -> try {
                reader.nextString()?.toDouble() ?: 0.0
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0.0
            }
            JsonToken.BOOLEAN -> {
                reader.nextBoolean()
                0.0
            }
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    readDouble(reader)
                }
                reader.endArray()
                0.0
            }
            else -> {
                reader.nextNull()
                0.0
            }
        }
    }

    protected fun readInt(reader: JsonReader): Int {
        return when (reader.peek()) {
            // Gson's nextInt throws NumberFormatException for a fractional or out-of-Int-range
            // number; only the string branch below catches that exception.
            JsonToken.NUMBER -> reader.nextInt()
            JsonToken.STRING -> try {
                // Kotlin's toInt accepts only whole decimal text, so "7" gives 7, while "7.0" or "
                // 7" throws and falls back to 0.
                reader.nextString()?.toInt() ?: 0
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0
            }
            JsonToken.BOOLEAN -> {
                reader.nextBoolean()
                0
            }
            // Each element is read and discarded so the whole array is consumed, and the result is
            // 0 whatever the array held.
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    readInt(reader)
                }
                reader.endArray()
                0
            }
            else -> {
                reader.nextNull()
                0
            }
        }
    }

    protected fun readBoxedInteger(reader: JsonReader): Int? {
        return when (reader.peek()) {
            JsonToken.NUMBER -> reader.nextInt()
            JsonToken.STRING -> try {
                reader.nextString()?.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                null
            }
            JsonToken.BOOLEAN -> {
                reader.nextBoolean()
                null
            }
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    readInt(reader)
                }
                reader.endArray()
                null
            }
            else -> {
                reader.nextNull()
                null
            }
        }
    }

    /**
     * Non-null form of readBoxedLong: every null outcome becomes 0.
     */
    protected fun readLong(reader: JsonReader): Long {
        return readBoxedLong(reader) ?: 0
    }

    /**
     * Uses long range, so "9999999999" parses here, although readInt would turn it into 0.
     */
    protected fun readBoxedLong(reader: JsonReader): Long? {
        return when (reader.peek()) {
            JsonToken.NUMBER -> reader.nextLong()
            JsonToken.STRING -> try {
                reader.nextString()?.toLong()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                null
            }
            JsonToken.BOOLEAN -> {
                reader.nextBoolean()
                null
            }
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    readLong(reader)
                }
                reader.endArray()
                null
            }
            else -> {
                reader.nextNull()
                null
            }
        }
    }

    /**
     * Maps every null outcome of readString, including JSON null and arrays, to the empty string.
     */
    protected fun readNonNullString(reader: JsonReader): String {
        return readString(reader) ?: ""
    }

    /**
     * Turns scalars into text: 42 gives "42" and true gives "true". A number goes through
     * nextLong, so only whole numbers within long range are accepted in that branch.
     */
    protected fun readString(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonToken.NUMBER -> reader.nextLong().toString()
            JsonToken.STRING -> reader.nextString()
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    readNonNullString(reader)
                }
                reader.endArray()
                null
            }
            else -> {
                reader.nextNull()
                null
            }
        }
    }

    /**
     * A null list is written as JSON null, not as an empty array. Each element is narrowed with
     * toLong, so 2.7 is written as 2. readLongList reads both forms back.
     */
    protected fun writeLongList(writer: JsonWriter, collection: List<Number>?) {
        collection?.run {
            writer.beginArray()
            forEach {
                writer.value(it.toLong())
            }
            writer.endArray()
        } ?: writer.nullValue()
    }

    /**
     * Same rule as writeLongList, for strings: a null list becomes JSON null and a non-null list
     * becomes an array.
     */
    protected fun writeStringList(writer: JsonWriter, collection: List<String>?) {
        collection?.run {
            writer.beginArray()
            forEach {
                writer.value(it)
            }
            writer.endArray()
        } ?: writer.nullValue()
    }

    /**
     * Writes the date as text in the formatter's pattern, never as a number. A 0 left by a failed
     * readDate is written as the formatted epoch instant, not as null.
     */
    protected fun writeDate(writer: JsonWriter, value: Long, formatter: DateFormat) {
        writer.value(formatter.format(Date(value)))
    }

    // The same helpers in the receiver form that some adapters call them in (jr.readLong()).
    @JvmName("readLongExt")
    protected fun JsonReader.readLong(): Long = readLong(this)
    @JvmName("readIntExt")
    protected fun JsonReader.readInt(): Int = readInt(this)
    @JvmName("readIntegerExt")
    protected fun JsonReader.readInteger(): Int? = readInteger(this)
    @JvmName("readBooleanExt")
    protected fun JsonReader.readBoolean(): Boolean = readBoolean(this)
    @JvmName("readNonNullStringExt")
    protected fun JsonReader.readNonNullString(): String = readNonNullString(this)
    @JvmName("readDateExt")
    protected fun JsonReader.readDate(formatter: DateFormat): Long = readDate(this, formatter)
}
