package files

import java.io.File
import java.io.IOException

/**
 * The app's stored files by kind ("content", …), as BackgroundContext.fileStorage() gives them:
 * sign-in clears the kind's files (LoginRequest), attachment loads look one up by name
 * (SingleAttachmentLoad).
 */
interface FileStorage {

    /**
     * The files of one kind, or null when the kind has no directory.
     */
    fun factory(type: String): CameraFileFactory?

    /**
     * The stored file of that name, or null when the kind has none.
     */
    fun getFile(type: String, name: String): File?

    interface CameraFileFactory {

        /**
         * Removes the named file, or every file of the kind when all is true, telling the callback
         * of each file it handles.
         */
        @Throws(IOException::class)
        fun clear(name: String?, all: Boolean, callback: SaveCallback?)

        interface SaveCallback {
            fun onFileSaved(img: File)
        }
    }
}
