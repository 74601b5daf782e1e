/*
 * Bare subclass; creating one triggers the parent's background context reads.
 */
package app.analytics.events

import app.component.BackgroundContext

class HomeScreen(background: BackgroundContext) : BackgroundSessionState(background)
