/*
 * Empty marker interface that declares no methods at all.
 */
package app.util3;

public interface Tag {
    // marker
}
