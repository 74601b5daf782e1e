/*
 * Abstract ItemView implementation that leaves every ItemView method to its subclasses.
 */
package app.picker;

public abstract class BasePresenter implements ItemView {}
