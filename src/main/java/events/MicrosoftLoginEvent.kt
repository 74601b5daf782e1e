package events

import app.analytics3.Labeled

/**
 * Analytics event of the web screen opening Microsoft's sign-in page.
 */
class MicrosoftLoginEvent : Labeled {

    override fun label(): String = "Microsoft login"
}
