package app.visual

import java.util.concurrent.TimeUnit
import nl.dionsegijn.konfetti.xml.KonfettiView
import wu.b_2
import wu.e_2
import xu.c_2

class ConfettiLauncher {
    fun launch(emitView: KonfettiView) {
        // Colors are plain RGB with no alpha byte.
        val confettiColors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF)

        // Emitter timing matches the 5000 ms timeToLive given to the party.
        val emitter = c_2(5000, TimeUnit.MILLISECONDS).c(50)
        val party = b_2(
            90, 360, 0.0f, 15.0f, 0.9f,
            colors = confettiColors,
            timeToLive = 5000,
            position = e_2.b_2(0.0, 0.0).a(e_2.b_2(1.0, 0.0)),
            emitter = emitter
        )

        emitView.b(party)
    }
}
