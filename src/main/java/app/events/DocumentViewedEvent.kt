package app.events

import app.analytics.events.BaseSessionState

/**
 * Analytics event: a document's details were viewed.
 */
class DocumentViewedEvent : BaseSessionState()
