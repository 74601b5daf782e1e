package errors

/**
 * Builds the result codes that repositories and screens pass around: "ASYNC/<operation>/<reason>",
 * the same form the async operations give (e.g. "ASYNC/default/webNoConnection"). The reasons are
 * the response names of uk.co.pelrevan.android.async.AsyncOperation.
 */
object ErrorMapper {

    private const val PREFIX = "ASYNC/"

    /** The code for [operation] ending with [reason]. */
    @JvmStatic
    fun mapError(operation: String, reason: String): String = "$PREFIX$operation/$reason"

    @JvmStatic
    fun message(operation: String, reason: String): String = mapError(operation, reason)

    @JvmStatic
    fun errorCode(operation: String, reason: String): String = mapError(operation, reason)

    /** The success code of [operation]. */
    @JvmStatic
    fun successMessage(operation: String): String = mapError(operation, "ok")

    @JvmStatic
    fun successStatus(operation: String): String = successMessage(operation)

    @JvmStatic
    fun successKey(operation: String): String = successMessage(operation)

    @JvmStatic
    fun create(operation: String): String = successMessage(operation)

    /** The code a paged load compares against to tell a plain success from a failure. */
    @JvmStatic
    fun errorMessage(operation: String): String = successMessage(operation)

    /** The code of a failure that nothing more is known about. */
    @JvmStatic
    fun defaultError(operation: String): String = mapError(operation, "error")

    @JvmStatic
    fun unknownError(operation: String): String = defaultError(operation)

    @JvmStatic
    fun genericError(operation: String): String = defaultError(operation)

    @JvmStatic
    fun genericErrorMessage(operation: String): String = defaultError(operation)

    @JvmStatic
    fun toMessage(operation: String): String = defaultError(operation)

    /** The server answered with an error of its own. */
    @JvmStatic
    fun serverError(operation: String): String = mapError(operation, "webError")

    /** The account's token was missing or expired. */
    @JvmStatic
    fun tokenError(operation: String): String = mapError(operation, "tokenExpired")

    /** The response could not be read as what the operation expects. */
    @JvmStatic
    fun invalidResponseKey(operation: String): String = mapError(operation, "invalidResponseJson")
}
