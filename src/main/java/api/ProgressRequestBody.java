/*
 * Request body that streams a file to the sink in 2048-byte chunks and reports a percentage to a
 * listener before each chunk. The public call field is handed back with every update; if it is
 * left unset, the listener receives null.
 */
package api;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    public Call<Void> call;

    public ProgressRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    public interface ProgressListener {
        void onProgressUpdate(int percent,Call<Void> call);
    }

    private File      file;
    private ProgressListener listener;

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.get("*/*");
    }

    @Override
    public void writeTo(BufferedSink sink)  {
        try {
            // Only sinks of the concrete class okio.RealBufferedSink receive the file contents
            if (!sink.getClass().getName().equals("okio.RealBufferedSink")) {
                return;
            }

            long fileLength = file.length();
            byte[] buffer = new byte[2048];
            FileInputStream in = new FileInputStream(file);
            long uploaded = 0;

            try {
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        return;
                    }
                    // Progress counts only the bytes sent before this chunk, so a 4096-byte file
                    // reports 0 and then 50. An empty file returns at the first read, so its zero
                    // length is never divided by.
                    int progress = (int) (100 * uploaded / fileLength);
                    listener.onProgressUpdate(progress,call);
                    uploaded += read;
                    sink.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
