// Stand-in for Konfetti's Emitter (nl.dionsegijn:konfetti-xml is not served by the registries
// here): how long confetti is emitted and how much. Only the members the app calls.
package nl.dionsegijn.konfetti.core.emitter

import java.util.concurrent.TimeUnit

class Emitter(val duration: Long, val timeUnit: TimeUnit = TimeUnit.MILLISECONDS) {

    fun perSecond(amount: Int): EmitterConfig = EmitterConfig(timeUnit.toMillis(duration), amount)
}

data class EmitterConfig(val emittingTimeMillis: Long, val amountPerSecond: Int)
