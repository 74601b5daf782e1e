/*
 * Writes through an exposed okio Buffer, and every write method returns a BufferedSink so calls
 * can be chained; it is also a WritableByteChannel. Bytes, shorts, ints, longs, decimal longs,
 * UTF-8 text and ByteStrings each have their own writer, and writeAll returns a long count taken
 * from a Source.
 */
package streams;

import okio.Buffer;
import okio.ByteString;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    long writeAll(Source source);

    @Override
    void flush();

    BufferedSink emit();

    BufferedSink emitCompleteSegments();

    BufferedSink write(ByteString byteString);

    BufferedSink writeByte(int b);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeInt(int i);

    BufferedSink writeLong(long v);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);

    BufferedSink writeUtf8(String string, int beginIndex, int endIndex);
}
