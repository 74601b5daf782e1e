/*
 * Contract that reports, as a boolean, whether something is available.
 */
package nameinput;

public interface NameValidator {
    boolean isAvailable();
}
