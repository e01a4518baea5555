package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FullySkippingInputStream extends FilterInputStream {

    public FullySkippingInputStream(InputStream source) {
        super(source);
    }

    // Reads a single byte whenever the underlying skip makes no progress, stopping at end of stream.
    @Override
    public long skip(long n) throws IOException {
        long skipped;
        long toSkip;
        // Returns exactly n unless end of stream comes first; for n of zero or less the loop never
        // runs and 0 is returned.
        for (skipped = 0L; skipped < n; skipped += toSkip) {
            toSkip = in.skip(n - skipped);
            if (toSkip == 0) {
                if (read() < 0) {
                    break;
                }
                // The byte consumed by read() counts as one skipped.
                toSkip = 1;
            }
        }
        return skipped;
    }
}
