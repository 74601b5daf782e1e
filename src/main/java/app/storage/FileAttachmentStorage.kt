/*
 * Keeps attachment files in one subdirectory of the app's filesDir for each type. createFile makes
 * that directory and the file when they are missing. save copies a stream into such a file while
 * reporting progress.
 */
package app.storage

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * [AttachmentStorage] under the app's files directory (shared through the FileProvider's "files"
 * path).
 */
class FileAttachmentStorage(private val context: Context) : AttachmentStorage {

    /**
     * This only builds the path. The directory is created only in createFile.
     */
    private fun dir(type: String): File = File(context.filesDir, type)

    override fun directory(type: String): AttachmentStorage.CameraFileFactory =
        object : AttachmentStorage.CameraFileFactory {
            override fun createFile(name: String): File {
                val dir = dir(type)
                // The directory is created on first use, and an IOException is thrown if mkdirs
                // fails.
                if (!dir.exists() && !dir.mkdirs()) throw IOException("Can't create $dir")
                val file = File(dir, name)
                // The result is ignored, so a file that already exists is reused, and save then
                // overwrites it from the start.
                file.createNewFile()
                return file
            }

            override fun save(
                name: String,
                input: InputStream,
                progress: AttachmentStorage.ProgressCallback?,
                callback: AttachmentStorage.CameraFileFactory.SaveCallback?
            ): File {
                val file = createFile(name)
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    // The loop runs until read returns -1. Progress gets the size of each chunk,
                    // not a running total. For example, 20000 bytes are reported as 8192, 8192 and
                    // 3616.
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        progress?.onProgress(read)
                    }
                }
                // The callback runs after use has closed the output. The input stream is left
                // open.
                callback?.onSaved(file)
                return file
            }
        }

    /**
     * Neither the directory nor the file is created here.
     */
    override fun getCachedFile(type: String, name: String): File = File(dir(type), name)
}
