/*
 * Exposes a single boolean checked state and nothing else.
 */
package app.util3;

public interface Checkable {
    boolean isChecked();
}
