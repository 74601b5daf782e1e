/*
 * Class with no fields or methods; instances carry only their type.
 */
package app.holder;

public class EmptyHolder {
}
