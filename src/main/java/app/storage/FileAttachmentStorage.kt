package app.storage

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * [AttachmentStorage] under the app's files directory (shared through the FileProvider's "files"
 * path).
 */
class FileAttachmentStorage(private val context: Context) : AttachmentStorage {

    private fun dir(type: String): File = File(context.filesDir, type)

    override fun directory(type: String): AttachmentStorage.CameraFileFactory =
        object : AttachmentStorage.CameraFileFactory {
            override fun createFile(name: String): File {
                val dir = dir(type)
                if (!dir.exists() && !dir.mkdirs()) throw IOException("Can't create $dir")
                val file = File(dir, name)
                file.createNewFile()
                return file
            }
        }

    override fun getCachedFile(type: String, name: String): File = File(dir(type), name)
}
