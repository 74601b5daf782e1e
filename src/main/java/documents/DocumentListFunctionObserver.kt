package documents

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Turns a lambda into a LiveData Observer whose equals and hashCode follow the wrapped function,
 * so wrappers of one lambda are treated as one observer.
 */
internal class DocumentListFunctionObserver<T : Any>(
    private val function: (t: T) -> Unit,
) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
