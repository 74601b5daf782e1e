// Stand-in for Konfetti's KonfettiView (nl.dionsegijn:konfetti-xml is not served by the registries
// here): the view that plays confetti. It keeps the parties it was asked to play and draws nothing.
package nl.dionsegijn.konfetti.xml

import android.content.Context
import android.util.AttributeSet
import android.view.View
import nl.dionsegijn.konfetti.core.Party

class KonfettiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    val activeParties = mutableListOf<Party>()

    fun start(party: Party) {
        activeParties.add(party)
    }
}
