// Part of the backend stand-in (see BackendServer): reads a multipart/form-data body.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The text fields and file parts of a multipart/form-data body. */
final class Multipart {

    final Map<String, String> fields = new LinkedHashMap<>();
    /** Keyed by a safe file name: the part's filename, or else its name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    private Multipart() { }

    /**
     * A part is a file when it names a filename or its Content-Type is not text/plain; otherwise
     * its body is a UTF-8 text field.
     */
    static Multipart parse(byte[] body, String boundary) {
        Multipart form = new Multipart();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // CRLF before the delimiter

            String name = null, filename = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = lower.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (filename != null || (type != null && !type.startsWith("text/plain"))) {
                    form.files.put(safe(filename != null ? filename : name), content);
                } else {
                    form.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        return form;
    }

    private static String attribute(String header, String key) {
        String marker = "; " + key + "=\"";
        int at = header.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int start = at + marker.length();
        return header.substring(start, header.indexOf('"', start));
    }

    private static String safe(String name) {
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return safe.equals("fields.json") || safe.startsWith(".") ? "_" + safe : safe;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
