/*
 * Receives each chunk read by SniffingInputStream, then a close call.
 */
package papyrus.warhol;

public interface Sniffer {

    public void onRead(int length, byte[] buffer, int byteOffset, int byteCount);

    public void close();
}
