package app.repository3

data class RepositoryResult(
    val status: Status,
    val data: Any?,
    val resultCode: String?,
    val isForced: Boolean
) {

    /**
     * Each mapper is applied to data only for the matching status; a missing mapper gives null
     * data. Status, result code and isForced are kept.
     */
    fun map(
        loading: ((Any?) -> Any?)? = null,
        error: ((Any?) -> Any?)? = null,
        success: ((Any?) -> Any?)? = null
    ): RepositoryResult = when (status) {
        Status.SUCCESS -> FACTORY.success(resultCode, success?.invoke(data), isForced)
        // An error result with a null code gets an empty string, since error requires a non-null
        // code.
        Status.ERROR -> FACTORY.error(resultCode ?: "", error?.invoke(data), isForced)
        Status.LOADING -> FACTORY.loading(loading?.invoke(data), isForced = isForced)
    }

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object FACTORY {
        fun success(resultCode: String? = null, data: Any?, isForced: Boolean = false) =
            RepositoryResult(Status.SUCCESS, data, resultCode, isForced)

        fun error(
            resultCode: String,
            data: Any?,
            isForced: Boolean = false
        ) =
            RepositoryResult(Status.ERROR, data, resultCode, isForced)

        /**
         * The second parameter is not used, and a loading result never carries a result code.
         */
        fun loading(data: Any?, ignored: Int = -1, isForced: Boolean = false) =
            RepositoryResult(Status.LOADING, data, null, isForced)

    }
}
