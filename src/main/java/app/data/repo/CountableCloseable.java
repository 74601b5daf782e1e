/*
 * Pairs a long count with close; the document repository implements it.
 */
package app.data.repo;

public interface CountableCloseable {
    long count();

    void close();
}
