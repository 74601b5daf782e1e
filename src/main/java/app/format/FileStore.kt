package app.format

import java.io.File

/**
 * Reads and writes a file's whole text (FileTextIo).
 */
interface FileStore {

    fun writeText(dest: File, data: String): Boolean

    fun readText(src: File): String?
}
