/*
 * Supplies a token as a plain String through one getter.
 */
package android;

public interface TokenSource {
   String getToken();
}
