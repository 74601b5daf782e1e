package app.format

/**
 * Tells from a file name or URL whether it names an image, and what its extension is.
 */
interface ImageUrlChecker {

    fun getFileExtension(url: String?): String

    fun isImageUrl(url: String?): Boolean
}
