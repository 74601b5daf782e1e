/*
 * Bare subclass; all of its state is the inherited session fields.
 */
package app.analytics.events

import app.component.BackgroundContext

class KeypadScreen(background: BackgroundContext) : BackgroundSessionState(background)
