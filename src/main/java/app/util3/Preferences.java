/*
 * One preference entry: its key, its string value, and enabled and default flags.
 */
package app.util3;

public interface Preferences {
    boolean isEnabled();
    boolean isDefault();
    String getValue();
    String getKey();
}
