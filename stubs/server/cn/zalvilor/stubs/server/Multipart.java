/*
 * Stand-in backend: reads a multipart/form-data body. Text parts become fields; each file part is kept in the
 * server's uploads (served back at /uploads/NAME) and its field holds the stored names, joined by ",".
 */
package cn.zalvilor.stubs.server;

import java.util.Arrays;
import java.util.Map;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Multipart {
    private Multipart() {
    }

    static void read(String contentType, byte[] body, Map<String, String> f, Map<String, byte[]> uploads) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so string positions are byte positions.
        String all = new String(body, ISO_8859_1);
        int at = all.indexOf(boundary);
        while (at >= 0) {
            int head = at + boundary.length() + 2;
            int next = all.indexOf(boundary, head);
            int split = all.indexOf("\r\n\r\n", head);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(all.substring(head, split).getBytes(ISO_8859_1), UTF_8);
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            byte[] content = Arrays.copyOfRange(body, split + 4, next - 2);
            if (file == null) {
                f.put(name, new String(content, UTF_8));
            } else {
                String stored = "u" + (uploads.size() + 1) + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : "");
                uploads.put(stored, content);
                f.merge(name, stored, (a, b) -> a + "," + b);
            }
            at = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        return i < 0 ? null : headers.substring(i + key.length() + 3, headers.indexOf('"', i + key.length() + 3));
    }
}
