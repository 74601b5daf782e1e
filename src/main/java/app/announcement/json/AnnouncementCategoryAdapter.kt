package app.announcement.json

import com.priritec.noticeboard.ui.fragments.models.data.AnnouncementCategory

import app.json.adapters.BaseAdapter

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
/**
 * Maps a category JSON object to AnnouncementCategory; unknown keys are skipped so extra server
 * fields do not break parsing.
 */
class AnnouncementCategoryAdapter : BaseAdapter<AnnouncementCategory>() {

    override fun read(reader: JsonReader): AnnouncementCategory? {
        var category: AnnouncementCategory? = null
        // A null or JSON null token yields a null category; a JSON null is still consumed so the
        // reader stays aligned for the next value.
        if (reader.r0() != null && reader.r0() != JsonToken.NULL) {
            category = AnnouncementCategory()
            reader.d()
            while (reader.v()) {
                when (reader.U()) {
                    "id" -> category.id = readLong(reader)
                    "name" -> category.name = readNonNullString(reader)
                    "color" -> category.color = readNonNullString(reader)
                    else -> reader.f1()
                }
            }
            reader.n()
        } else if (reader.r0() == JsonToken.NULL) {
            reader.Z()
        }
        return category
    }

    /**
     * A null value is written as JSON null, mirroring read.
     */
    override fun write(writer: JsonWriter, value: AnnouncementCategory?) {
        if (value != null) {
            writer.i()

            writer.w("id").r0(value.id)
            writer.w("name").y0(value.name)
            writer.w("color").y0(value.color)

            writer.n()
        } else {
            writer.I()
        }
    }

    companion object
}
