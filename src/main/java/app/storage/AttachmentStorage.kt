package app.storage

import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Where attachments live on the device: one directory per kind ("camera", …) under the app's
 * files, each able to create the file an attachment is written to.
 */
interface AttachmentStorage {

    /**
     * The directory of one kind of attachment.
     */
    fun directory(type: String): CameraFileFactory

    /**
     * The file of that name in the kind's directory (it may not exist yet).
     */
    fun getCachedFile(type: String, name: String): File

    /**
     * Told how far a transfer has got.
     */
    interface ProgressCallback {
        fun onProgress(progress: Int)
    }

    /**
     * Creates the files of one directory.
     */
    interface CameraFileFactory {

        @Throws(IOException::class)
        fun createFile(name: String): File

        /**
         * Writes the stream to a new file of that name, telling progress the size of each chunk
         * and callback the written file, and returns the file.
         */
        @Throws(IOException::class)
        fun save(name: String, input: InputStream, progress: ProgressCallback?, callback: SaveCallback?): File

        /**
         * Told when a file has been written.
         */
        interface SaveCallback {
            fun onSaved(file: File)
        }
    }
}
