package app.format

/**
 * Starts the camera to take a photo into the cached file of the given name.
 */
interface ImageCaptureLauncher {
    fun launchCamera(fileName: String)
}
