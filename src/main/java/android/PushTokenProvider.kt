package android

/**
 * Gets the stored push token
 */
class PushTokenProvider(private val app: AppEnvironment) : TokenSource {

    /**
     * Get the push token if available, or null
     *
     * @return the token or null
     */
    override fun getToken(): String? =
            app.background.getPreferences().getString("app.smhw.pushToken", null)
}
