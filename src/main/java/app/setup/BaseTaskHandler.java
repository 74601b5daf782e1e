/*
 * Abstract TaskHandler with no members, so subclasses must implement handleTask.
 */
package app.setup;

public abstract class BaseTaskHandler implements TaskHandler {
}
