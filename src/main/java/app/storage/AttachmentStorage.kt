package app.storage

import java.io.File
import java.io.IOException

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
         * Told when a file has been written.
         */
        interface SaveCallback {
            fun onSaved(file: File)
        }
    }
}
