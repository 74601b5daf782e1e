/*
 * Describes a size in dp with a mass and a variance; a mass of zero throws
 * IllegalArgumentException on construction.
 */
package physics

data class Size(val sizeInDp: Int, val mass: Float = 5f, val massVariance: Float = 0.2f) {

    companion object {
        val small = Size(6, 4f)
        val medium = Size(8)
        val large = Size(10, 6f)
    }

    init {
        require(mass != 0f) { "mass=$mass must be != 0" }
    }
}
