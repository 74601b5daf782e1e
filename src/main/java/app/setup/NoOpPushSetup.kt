/*
 * Supplies an ActionRouter whose setup does nothing with the SchoolView.
 */
package app.setup

import app.base2.SchoolView

class NoOpPushSetup : ActionRouter() {

    override fun setup(app: SchoolView) {}
}
