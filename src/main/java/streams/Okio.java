/*
 * Static entry points for sinks and sources: file, stream and socket adapters come from
 * StreamAdapters, while buffer wrapping and the blackhole sink come from BufferAdapters. Each
 * method forwards its arguments unchanged and returns the result. Wrap a raw Sink or Source with
 * buffer to get the BufferedSink or BufferedSource read and write helpers. Only the two socket
 * overloads declare IOException.
 */
package streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class Okio {
    public static final Sink sink(File file) {
        return StreamAdapters.sink(file);
    }

    public static final Sink blackhole() {
        return BufferAdapters.blackhole();
    }

    public static final BufferedSink buffer(Sink sink) {
        return BufferAdapters.buffer(sink);
    }

    public static final BufferedSource buffer(Source source) {
        return BufferAdapters.buffer(source);
    }

    /**
     * Delegates the check on the AssertionError entirely to StreamAdapters.
     */
    public static final boolean isAndroidGetsocknameError(AssertionError error) {
        return StreamAdapters.isAndroidGetsocknameError(error);
    }

    public static final Source source(File file) {
        return StreamAdapters.source(file);
    }

    public static final Source source(InputStream stream) {
        return StreamAdapters.source(stream);
    }

    public static final Source source(Socket socket) throws IOException {
        return StreamAdapters.source(socket);
    }

    public static final Sink sink(File file, boolean append) {
        return StreamAdapters.sink(file, append);
    }

    public static final Sink sink(OutputStream stream) {
        return StreamAdapters.sink(stream);
    }

    public static final Sink sink(Socket socket) throws IOException {
        return StreamAdapters.sink(socket);
    }

    /**
     * Passes append, mask and the last argument straight to StreamAdapters.sink$default.
     */
    public static Sink sink$default(File file, boolean append, int mask, Object unused) {
        return StreamAdapters.sink$default(file, append, mask, unused);
    }
}
