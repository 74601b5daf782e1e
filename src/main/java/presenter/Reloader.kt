package presenter

/**
 * Reloads a screen's content.
 */
interface Reloader {

    fun reload()
}
