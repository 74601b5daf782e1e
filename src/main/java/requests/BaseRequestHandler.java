/*
 * Gives dismissPending a default: it delivers a pending result only when hasPendingResult reports
 * one, and otherwise does nothing.
 */
package requests;

public abstract class BaseRequestHandler implements RequestHandler {
    @Override
    public void dismissPending() {
        if (hasPendingResult()) {
            deliverPendingResult();
        }
    }
}
