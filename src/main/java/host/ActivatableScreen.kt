package host

/**
 * A screen that its activity marks active when it starts it (the screen reads and clears the flag
 * as it starts).
 */
interface ActivatableScreen {
    fun setActive(active: Boolean)
}
