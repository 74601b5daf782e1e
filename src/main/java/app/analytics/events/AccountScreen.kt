/*
 * Plain session state whose user and school are resolved from the background context at
 * construction.
 */
package app.analytics.events

import app.component.BackgroundContext

class AccountScreen(background: BackgroundContext) : BackgroundSessionState(background)
