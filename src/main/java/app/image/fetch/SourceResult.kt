/*
 * Holds an image source with its optional MIME type and data source, compared field by field.
 * hashCode combines the same fields with a multiplier of 31 and counts a null MIME type as 0.
 */
package app.image.fetch

import y6.f_2
import y6.o0_2

class SourceResult(
    val source: o0_2,
    val mimeType: String?,
    val dataSource: f_2
) : ImageResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SourceResult &&
            source == other.source &&
            mimeType == other.mimeType &&
            dataSource == other.dataSource
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }
}
