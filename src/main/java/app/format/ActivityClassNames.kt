package app.format

/**
 * Activities started by class name rather than by class. [Lookup] names the in-app content viewer,
 * which opens an attachment handed to it as its Content extra.
 */
object ActivityClassNames {

    object Lookup {
        fun get(): String = "com.priritec.misc.ui.DefaultViewContentActivity"
    }
}
