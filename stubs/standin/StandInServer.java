package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in server for runs and tests, on 127.0.0.1: answers any GET or POST with the file at the
 * request's path in the given folder (the ad-settings answer, the Remote Config values, tunes),
 * 404 when there is none. In .json files, $SERVER becomes this server's address.
 */
public class StandInServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                if (file.getName().endsWith(".json")) {
                    String address = "http://127.0.0.1:" + server.getAddress().getPort();
                    body = new String(body, StandardCharsets.UTF_8).replace("$SERVER", address).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
