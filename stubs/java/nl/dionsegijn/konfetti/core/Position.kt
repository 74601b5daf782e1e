// Stand-in for Konfetti's Position (nl.dionsegijn:konfetti-xml is not served by the registries
// here): where confetti starts, relative to the view. Only the members the app calls.
package nl.dionsegijn.konfetti.core

sealed class Position {

    data class Relative(val x: Double, val y: Double) : Position() {
        fun between(value: Relative): Position = Between(this, value)
    }

    data class Between(val min: Position, val max: Position) : Position()
}
