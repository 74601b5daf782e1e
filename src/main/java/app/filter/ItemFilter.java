/*
 * Predicate that answers true or false for a given UserProvider.
 */
package app.filter;

import app.analytics.events.UserProvider;

public interface ItemFilter {

  boolean accepts(UserProvider provider);
}
