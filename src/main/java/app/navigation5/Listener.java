/*
 * Callback surface a view exposes so that navigation code can push state, progress, a target
 * navigator and messages.
 */
package app.navigation5;

public interface Listener {
    void setEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setProgress(long id, Integer color);

    void setTarget(Navigator navigator);

    void showMessage(String title, String imageUrl, boolean displayLogo);
}
