/*
 * Exposes a Kotlin coroutine scope through a single getter.
 */
package app.transitions2;

public interface HasScope
{
    public kotlinx.coroutines.CoroutineScope getScope();
}
