/*
 * Declares no members, so implementing it adds nothing but the type itself.
 */
package app.annotations2;

public interface MarkerInterface {
}
