/*
 * Search query callbacks for cancel, change and submit, each returning a boolean.
 */
package app.menu;

public interface SearchListener {
    boolean onQueryCancel(String query);

    boolean onQueryChange(String query);

    boolean onQuerySubmit(String query);
}
