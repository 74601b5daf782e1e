/*
 * Callback contract that receives one query string at a time.
 */
package app.ui.messages;

public interface QueryListener {
    void onQuery(String query);
}
