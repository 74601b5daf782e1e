/*
 * Contract for objects that can render themselves as a JSON string.
 */
package app.json;

public interface JsonSerializable {
    String toJson();
}
