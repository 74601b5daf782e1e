// Stand-in for Konfetti's Party (nl.dionsegijn:konfetti-xml is not served by the registries here):
// how a burst of confetti is emitted. Only the parameters the app passes.
package nl.dionsegijn.konfetti.core

import nl.dionsegijn.konfetti.core.emitter.EmitterConfig

data class Party(
    val angle: Int = 0,
    val spread: Int = 360,
    val speed: Float = 30f,
    val maxSpeed: Float = 0f,
    val damping: Float = 0.9f,
    val colors: List<Int> = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def),
    val timeToLive: Long = 2000,
    val position: Position = Position.Relative(0.5, 0.5),
    val emitter: EmitterConfig
)
