/*
 * Abstract base for JsonParser implementations, adding no members of its own.
 */
package app.homework;

public abstract class AbstractJsonParser implements JsonParser {
}
