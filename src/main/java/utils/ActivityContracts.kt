package utils

/**
 * The keys a screen registers its activity-result launchers under (see
 * BaseActivity.registerActivityResult).
 */
object ActivityContracts {

    /**
     * The launcher that starts an activity for its result.
     */
    @JvmStatic
    fun startForResult(): String = "startForResult"
}
