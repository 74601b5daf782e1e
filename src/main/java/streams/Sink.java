/*
 * Byte sink whose write takes byteCount bytes from an okio Buffer; close and flush are redeclared
 * without checked exceptions.
 */
package streams;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    void write(Buffer source, long byteCount);

    Timeout timeout();
}
