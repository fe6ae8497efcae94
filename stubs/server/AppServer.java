// Stand-in for the app's server (not to be had), on 127.0.0.1:8917: POST question/tide/allInfo answers with
// allInfo.json of its data folder, read at each request; other paths serve that folder's files.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves every path from one handler on loopback only: the allInfo answer wraps the JSON object
 * from allInfo.json as data, with errorCode and errorMessage. Any other path that is not a regular
 * file in the folder gets a 404 with an empty body.
 */
public class AppServer {
    public static void main(String[] args) throws IOException {
        start(8917, Paths.get(args[0]));
    }

    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = file.endsWith("question/tide/allInfo") ? allInfo(dir.resolve("allInfo.json")).getBytes(StandardCharsets.UTF_8)
                    : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        return server;
    }

    // A missing or broken file answers a non-zero errorCode.
    static String allInfo(Path file) {
        JsonObject answer = new JsonObject();
        try {
            answer.add("data", JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
            answer.addProperty("errorCode", 0);
            answer.addProperty("errorMessage", "");
        } catch (Exception e) {
            answer.addProperty("errorCode", 1);
            answer.addProperty("errorMessage", "no home data: " + e.getMessage());
        }
        return answer.toString();
    }
}
