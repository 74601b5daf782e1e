/*
 * Gives any implementing type a single text label through label().
 */
package app.analytics3;

public interface Labeled {
    public String label();
}
