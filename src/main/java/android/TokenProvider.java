/*
 * Gives callers a TokenData object through one no-argument getter method.
 */
package android;

import uk.co.pelrevan.android.models.TokenData;

public interface TokenProvider {
   TokenData getTokenData();
}
