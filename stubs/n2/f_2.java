package n2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import m2.o_2;

/**
 * Replacement for the HTTP library's HTTP stack, on HttpURLConnection: opens the request's
 * connection and sends its body.
 */
public class f_2 {

    public HttpURLConnection a(o_2<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(request.method == 1 ? "POST" : "GET");
        byte[] body = request.body();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }
}
