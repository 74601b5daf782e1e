/*
 * Registered under ExceptionHandler.KEY, this handler passes the throwable to the Thread
 * pre-handler, which it finds by reflection, and does so on two platform levels only. The
 * reflective Method is looked up once and cached, and a failed lookup is cached too, so later
 * calls skip reflection.
 */
package exceptions;

import android.os.Build;

import context.ContextElement;
import context.ExecutionContext;

import handler.ExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Forwards exceptions to the thread's uncaught exception pre-handler on API levels 26 and 27.
 *
 * @see java.lang.Thread.UncaughtExceptionHandler
 * @see ExceptionHandler
 */
public final class PreHandlerUncaughtHandler extends ContextElement implements ExceptionHandler {
    /**
     * Holding this means the lookup has not run yet, null means it failed, and any other value is
     * the Method. The field is volatile so that a stored result is seen by other threads.
     */
    private volatile Object _preHandler = this;

    public PreHandlerUncaughtHandler() { super(ExceptionHandler.KEY); }

    @Override
    public void uncaughtException(final ExecutionContext context, final Throwable throwable) throws IllegalAccessException, InvocationTargetException {
        // Outside SDK levels 26 and 27, the call does nothing.
        if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
            final Method preHandler = getPreHandler();
            // Passes a null receiver because only static methods are kept. A null result or one
            // that is not a handler is ignored, and reflection errors propagate as declared.
            final Object invoke = preHandler != null ? preHandler.invoke(null) : null;
            if (invoke instanceof Thread.UncaughtExceptionHandler) {
                final Thread.UncaughtExceptionHandler preHandlerInstance = (Thread.UncaughtExceptionHandler) invoke;
                preHandlerInstance.uncaughtException(Thread.currentThread(), throwable);
            }
        }
    }

    private Method getPreHandler() {
        final Object preHandler = _preHandler;
        if (preHandler != this)
            return (Method) preHandler;

        Method method;
        // Any throwable raised by the lookup ends up cached as null, so reflection is not retried.
        try {
            method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // Rejects methods that are not public or not static, because invoke passes no receiver
            // and the method is never made accessible.
            if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers()))
                method = null;
        } catch (final Throwable t) {
            method = null;
        }
        _preHandler = method;
        return method;
    }
}
