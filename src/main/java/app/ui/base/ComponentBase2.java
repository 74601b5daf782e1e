/*
 * Empty abstract class with no members or constructors declared.
 */
package app.ui.base;

public abstract class ComponentBase2
{
}
