package n2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import m2.o_2;

/**
 * Replacement for the HTTP library's network: sends a request over its HTTP stack and reads the
 * answer; an answer outside 2xx is an error.
 */
public class b_2 {

    public final f_2 stack;

    public b_2(f_2 stack) {
        this.stack = stack;
    }

    public byte[] a(o_2<?> request) throws IOException {
        HttpURLConnection connection = stack.a(request);
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + request.url);
            }
            try (InputStream in = connection.getInputStream()) {
                return read(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
