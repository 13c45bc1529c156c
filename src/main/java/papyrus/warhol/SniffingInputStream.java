/*
 * Passes every read through from a wrapped stream and reports it to a Sniffer, so a consumer such
 * as BitmapFactory can decode while the sniffer sees the same bytes.
 */
package papyrus.warhol;

import java.io.IOException;
import java.io.InputStream;

public class SniffingInputStream extends InputStream {

    private InputStream wrapped;
    private Sniffer sniffer;

    public SniffingInputStream(final InputStream in, Sniffer sniffer) {
        this.wrapped = in;
        this.sniffer = sniffer;
    }

    @Override
    public synchronized int read() throws IOException {
        // Single-byte reads are forwarded as a one-byte buffer, end of stream as -1.
        int value = wrapped.read();
        sniffer.onRead(value < 0 ? -1 : 1, new byte[]{(byte) value}, 0, 1);
        return value;
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int length = wrapped.read(buffer, byteOffset, byteCount);
        // length is the count actually read or -1 at end; byteCount is only the requested size.
        sniffer.onRead(length, buffer, byteOffset, byteCount);
        return length;
    }

    @Override
    public void close() throws IOException {
        if (wrapped != null) {
            wrapped.close();
        }
        // Reached only if closing the wrapped stream does not throw.
        sniffer.close();
    }
}
