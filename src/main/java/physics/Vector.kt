package physics

/**
 * A mutable 2D vector.
 */
data class Vector(private var _x: Float = 0f, private var _y: Float = 0f) {
  /**
   * Read-only view of the backing field, so only the methods below can change it.
   */
  val x: Float
    get() = _x
  val y: Float
    get() = _y

  // add the vector v to this vector
  fun add(v: Vector) {
    // Mutates in place, so every holder of this instance sees the change.
    _x += v.x
    _y += v.y
  }

  // add the vector v scaled by the factor f to this vector
  fun addScaled(v: Vector, f: Float) {
    // Example: (1, 2) plus (3, 4) scaled by 0.5 gives (2.5, 4).
    _x += v.x * f
    _y += v.y * f
  }

  // multiply all the components of this vector by the factor f
  fun scale(f: Float) {
    // A factor of zero resets the vector to the origin.
    _x *= f
    _y *= f
  }

  /**
   * Prints the backing fields, because the generated toString would name the private properties.
   */
  override fun toString(): String = "Vector(x=$_x, y=$_y)"
}
