/*
 * Tees a stream to a file: the decoder reports each chunk through onRead. The file is opened
 * lazily on the first chunk and overwritten. A negative length means end of stream and closes it.
 * An IOException also closes it, leaving whatever was written, and once closed every later call
 * does nothing. A stream that ends before any chunk creates no file.
 */
package papyrus.warhol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies every chunk the decoder reads into a cache file, and closes the file at end of stream.
 */
public class FileOutputSniffer implements Sniffer {

    private final File file;
    private FileOutputStream out;
    /**
     * Set once and never cleared, which makes close idempotent and stops onRead after a failure.
     */
    private boolean closed;

    public FileOutputSniffer(File file) {
        this.file = file;
    }

    @Override
    public void onRead(int length, byte[] buffer, int byteOffset, int byteCount) {
        if (closed) {
            return;
        }
        if (length < 0) {
            close();
            return;
        }
        try {
            if (out == null) {
                // false truncates any existing file rather than appending to it.
                out = new FileOutputStream(file, false);
            }
            // Writes length bytes starting at byteOffset.
            out.write(buffer, byteOffset, length);
        } catch (IOException e) {
            close();
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
