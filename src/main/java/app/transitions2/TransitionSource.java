/*
 * Adds canTransition and transition; the latter takes a Kotlin Continuation, as suspend functions
 * do from Java.
 */
package app.transitions2;

public interface TransitionSource extends HasScope
{
    public boolean canTransition(TransitionRequest request);

    public Object transition(TransitionRequest request, kotlin.coroutines.Continuation continuation);
}
