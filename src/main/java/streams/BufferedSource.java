package streams;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * Reads from a source backed by an okio Buffer and also acts as a ReadableByteChannel. exhausted,
 * request and require test how much input is available, peek returns another BufferedSource,
 * select matches against okio Options, and typed reads cover bytes, shorts, ints, longs, decimal
 * and unsigned numbers, byte arrays, strings, lines and ByteStrings. Only some reads declare
 * EOFException, for example the fixed-size number reads, readFully and require, so callers must
 * handle running out of input there; readUtf8Line, readString and readByteArray() declare none.
 */
public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer getBuffer();

    Buffer buffer();

    boolean exhausted();

    long indexOf(ByteString bytes);

    long indexOfElement(ByteString targetBytes);

    InputStream inputStream();

    int readIntLe() throws EOFException;

    long readLongLe() throws EOFException;

    short readShortLe() throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    void readFully(Buffer sink, long byteCount) throws EOFException;

    byte[] readByteArray();

    byte readByte() throws EOFException;

    boolean request(long byteCount);

    void require(long byteCount) throws EOFException;

    BufferedSource peek();

    String readString(Charset charset);

    long readAll(Sink sink);

    long readDecimalLong() throws EOFException;

    long readUnsignedLong() throws EOFException;

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8LineStrict(long limit);

    void readFully(byte[] sink) throws EOFException;

    short readShort() throws EOFException;

    int select(Options options);

    void skip(long byteCount);

    boolean rangeEquals(long offset, ByteString bytes);

    byte[] readByteArray(long byteCount) throws EOFException;

    String readUtf8Line();
}
