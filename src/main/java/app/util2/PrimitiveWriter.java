/*
 * Sink contract for writing chars, longs, strings and strings as lines.
 */
package app.util2;

public interface PrimitiveWriter
{
    void writeChar(char ch);
    void writeLong(long val);
    void writeString(String s);
    void writeLine(String s);
}
