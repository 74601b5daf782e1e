/*
 * Abstract ItemFilter that adds nothing, leaving accepts to subclasses.
 */
package app.filter;

public abstract class BaseItemFilter implements ItemFilter {}
