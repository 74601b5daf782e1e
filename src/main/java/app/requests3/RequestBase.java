/*
 * Empty abstract class with no members; subclasses inherit nothing from it.
 */
package app.requests3;

public abstract class RequestBase
{
}
