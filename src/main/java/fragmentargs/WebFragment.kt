package fragmentargs

/**
 * A web page screen (DefaultAppWebFragment), as its host activity sees it.
 */
interface WebFragment : HostFragment {

    /**
     * Drops the web session's cookies, so a sign-in flow that is left starts anew.
     */
    fun clearCookies()
}
