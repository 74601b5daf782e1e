/*
 * Copies text between a File and a String through a 4 KB char buffer. Both methods print the stack
 * trace of any IOException and then report failure as false or null. Their finally blocks close
 * every stream that was opened and ignore errors from closing.
 */
package app.format

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.Reader
import java.io.StringReader
import java.io.StringWriter
import java.io.Writer

class FileTextIo : FileStore {
    /**
     * Returns true only if every character was written and the writer was flushed and closed; the
     * finally block still closes both streams on every path.
     */
    override fun writeText(dest: File, data: String): Boolean {
        // These are declared outside the try so that the finally block can close whichever streams
        // were opened before an exception.
        var reader: Reader? = null
        var writer: Writer? = null

        try {
            reader = StringReader(data)
            // FileWriter replaces any existing contents of dest and uses the platform default
            // charset.
            writer = FileWriter(dest)

            val buffer = CharArray(1024 * 4)
            var read = reader.read(buffer)

            while (read != -1) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            writer.close()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (ignored: IOException) {

            }

            try {
                writer?.flush()
                writer?.close()
            } catch (ignored: IOException) {

            }
        }
        return false
    }

    /**
     * Returns the whole file as a String, or null if it cannot be opened or read; an empty file
     * gives an empty string.
     */
    override fun readText(src: File): String? {
        var reader: Reader? = null
        var writer: StringWriter? = null

        try {
            reader = FileReader(src)
            writer = StringWriter()
            val buffer = CharArray(1024 * 4)

            var read = reader.read(buffer)
            while (read != -1) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (ignored: IOException) {
            }

            try {
                writer?.flush()
                writer?.close()
            } catch (ignored: IOException) {
            }
        }
        return null
    }
}
