/*
 * Empty abstract class; it declares no constants or other members.
 */
package app.util2;

public abstract class Constants
{
}
