/*
 * Wraps another stream and forwards every read, skip, mark, reset and close to it unchanged, so
 * data and end of stream come straight from the source. The one different answer is available,
 * which returns the fixed number passed at construction.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

public class BoundedInputStream extends InputStream {

    private final InputStream source;

    /**
     * Used only by available; the read and skip methods never consult it.
     */
    private final int limit;

    public BoundedInputStream(InputStream source, int limit) {
        this.source = source;
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return source.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return source.read(buffer, offset, length);
    }

    // Reports the length given at construction rather than asking the source.
    @Override
    public int available() {
        return limit;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public void mark(int readLimit) {
        source.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        return source.skip(n);
    }
}
