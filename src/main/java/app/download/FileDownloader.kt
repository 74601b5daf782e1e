/*
 * Streams the body of a URL connection into a file in 8 KB chunks, printing and rethrowing any
 * IOException and closing both streams whether or not the copy succeeds.
 */
package app.download

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection

class FileDownloader : ConnectionWriter {
    override fun writeTo(conn: URLConnection, calendarFile: File) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = conn.getInputStream()
            // Opening the output truncates an existing file, so after a failure the file holds
            // only the bytes copied so far.
            outputStream = FileOutputStream(calendarFile)
            var bytesRead: Int
            val buffer = ByteArray(8192)
            // read returns -1 at end of stream, and only bytesRead bytes are written, so a short
            // final read of 100 bytes writes 100 bytes and no stale buffer content.
            while (inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
        } catch (e: IOException) {
            // Failures are printed and rethrown so callers can tell a partial file from a
            // complete one.
            e.printStackTrace()
            throw e
        } finally {
            // Close errors are swallowed so they cannot replace the rethrown exception or skip
            // closing the output stream.
            try {
                inputStream?.close()
            } catch (ignore: IOException) {
            }
            try {
                outputStream?.flush()
                outputStream?.close()
            } catch (ignore: IOException) {

            }
        }
    }
}
