/*
 * Maps fixed string keys to prototype actions and hands out copies on request. The companion
 * object fills one shared map when the class is first initialised, so every registry instance,
 * including subclasses, sees the same nine entries. createAction looks a key up and returns the
 * result of that entry's copy call, so callers receive what copy builds rather than the map entry
 * itself.
 */
package uk.co.pelrevan.android.ui.actions

open class ActionRegistry2 : ActionFactory {

    companion object {
        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_ERROR_ACTION = "ASYNC/default/error"
        const val DEFAULT_WEB_ERROR_ACTION = "ASYNC/default/webError"
        const val DEFAULT_WEB_BACKEND_FAILURE_ACTION
                = "ASYNC/default/webBackendFailure"
        const val DEFAULT_WEB_CONNECTION_ERROR_ACTION
                = "ASYNC/default/webConnectionError"
        const val DEFAULT_WEB_NO_CONNECTION_ACTION
                = "ASYNC/default/webNoConnection"
        const val DEFAULT_WEB_NO_ROAMING_ACTION = "ASYNC/default/webNoRoaming"
        const val DEFAULT_INVALID_REQUEST_JSON_ACTION
                = "ASYNC/default/invalidRequestJson"
        const val DEFAULT_INVALID_RESPONSE_JSON_ACTION
                = "ASYNC/default/invalidResponseJson"
        const val DEFAULT_TOKEN_EXPIRED_ACTION = "ASYNC/default/tokenExpired"

        /**
         * Prototype store keyed by the constants above. It is private and written only in the init
         * block, so the key set is fixed once the class has loaded.
         */
        private val actions: MutableMap<String, ExecutableAction> = HashMap()

        init {
            actions[DEFAULT_ERROR_ACTION] = ShowErrorAction()
            actions[DEFAULT_WEB_ERROR_ACTION] = ShowAlertOneAction()
            actions[DEFAULT_WEB_BACKEND_FAILURE_ACTION] = ShowAlertTwoAction()
            actions[DEFAULT_WEB_CONNECTION_ERROR_ACTION] = ShowAlertThreeAction()
            actions[DEFAULT_WEB_NO_CONNECTION_ACTION] = ShowAlertFourAction()
            actions[DEFAULT_WEB_NO_ROAMING_ACTION] = ShowAlertFiveAction()
            actions[DEFAULT_INVALID_REQUEST_JSON_ACTION] = ShowDefaultErrorAction()
            actions[DEFAULT_INVALID_RESPONSE_JSON_ACTION] = ShowAlertSixAction()
            actions[DEFAULT_TOKEN_EXPIRED_ACTION] = NoOpAction2()
        }
    }

    /**
     * Returns null for any key not registered above. On a hit it returns whatever the prototype's
     * copy gives; the actions shown in this document build a new instance there.
     */
    override fun createAction(key: String): ExecutableAction? =
            actions[key]?.copy()
}
