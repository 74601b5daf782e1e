/*
 * Member-less abstract class that cannot be instantiated directly.
 */
package streams;

public abstract class PipeSupport {
}
