package events

import app.analytics3.Labeled

/**
 * Analytics event of the web screen opening the SAML sign-in page.
 */
class SamlLoginEvent : Labeled {

    override fun label(): String = "SAML login"
}
