package app.repository3

data class RepositoryResult<out T>(
    val status: Status,
    val data: T?,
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
    ): RepositoryResult<Any?> = when (status) {
        Status.SUCCESS -> FACTORY.success(resultCode, success?.invoke(data), isForced)
        // An error result with a null code gets an empty string, since error requires a non-null
        // code.
        Status.ERROR -> FACTORY.error(resultCode ?: "", error?.invoke(data), isForced)
        Status.LOADING -> FACTORY.loading(loading?.invoke(data), isForced = isForced)
    }

    /**
     * The same status, result code and isForced with the data transformed; without a transform the
     * data is dropped (null), e.g. to pass a loading or error state on under another type.
     */
    fun <R> mapData(transform: (T?) -> R? = { null }): RepositoryResult<R> =
        RepositoryResult(status, transform(data), resultCode, isForced)

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object FACTORY {
        fun <T> success(resultCode: String? = null, data: T?, isForced: Boolean = false) =
            RepositoryResult<T>(Status.SUCCESS, data, resultCode, isForced)

        fun <T> error(
            resultCode: String,
            data: T? = null,
            isForced: Boolean = false
        ) =
            RepositoryResult<T>(Status.ERROR, data, resultCode, isForced)

        /**
         * The second parameter is not used, and a loading result never carries a result code.
         */
        fun <T> loading(data: T?, ignored: Int = -1, isForced: Boolean = false) =
            RepositoryResult<T>(Status.LOADING, data, null, isForced)

        /**
         * A success result that carries data, with status as its result code (an ok code, or none
         * when the data is a snapshot such as a paging page).
         */
        fun <T> copy(status: String? = null, data: T?) = success(status, data)

    }
}
