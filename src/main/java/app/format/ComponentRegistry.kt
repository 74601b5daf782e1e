package app.format

/**
 * Class names of the screens that other parts start by name, so that their callers need no
 * compile-time link to them.
 */
class ComponentRegistry private constructor() {

    /** The drive browser, which lists a folder of the user's documents. */
    fun documentBrowserClassName(): String = "com.priritec.mydrive.ui.DefaultMyDriveActivity"

    companion object {
        @JvmStatic
        val instance = ComponentRegistry()
    }
}
