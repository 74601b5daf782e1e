/*
 * Starts a confetti burst on the given KonfettiView: the emitter releases 50 pieces per second for
 * 5000 ms, about 250 in total, from points spread along the top edge from left to right in four
 * fixed colours.
 */
package app.visual

import java.util.concurrent.TimeUnit
import nl.dionsegijn.konfetti.xml.KonfettiView
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter

class ConfettiLauncher {
    fun launch(emitView: KonfettiView) {
        val confettiColors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF)

        val emitter = Emitter(5000, TimeUnit.MILLISECONDS).perSecond(50)
        // A timeToLive of 5000 ms matches the emission length.
        val party = Party(
            90, 360, 0.0f, 15.0f, 0.9f,
            colors = confettiColors,
            timeToLive = 5000,
            position = Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0)),
            emitter = emitter
        )

        emitView.start(party)
    }
}
