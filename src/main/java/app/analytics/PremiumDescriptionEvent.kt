package app.analytics

import app.analytics3.Labeled

/**
 * The FensaDex screen's premium description was shown (tracked when the screen starts).
 */
class PremiumDescriptionEvent : Labeled {
    override fun label() = "Premium description"
}
