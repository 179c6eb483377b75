package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend, on loopback and a free port, answering from a data folder it is
 * given: GET /service/&lt;project_id&gt;/&lt;appId&gt; gets the folder's &lt;project_id&gt;.json, with each
 * "${base}" in it replaced by {@link #baseUrl()}; GET /service/files/&lt;name&gt; gets that file of the
 * folder (the icons and banners); the forms POSTed to /service/device_token are recorded in
 * {@link #tokens}. The app reaches it through ApiConfig.baseUrl and ApiConfig.bannerBaseUrl.
 */
public final class BackendServer {
    public final List<Map<String, String>> tokens = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public BackendServer(final File data, final String appId) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/service/".length());
            String[] parts = path.split("/");
            if (path.equals("device_token") && exchange.getRequestMethod().equals("POST")) {
                tokens.add(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                reply(exchange, 200, "{\"status\":true}".getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 2 && parts[0].equals("files") && new File(data, parts[1]).isFile()) {
                reply(exchange, 200, Files.readAllBytes(new File(data, parts[1]).toPath()));
            } else if (parts.length == 2 && parts[1].equals(appId) && new File(data, parts[0] + ".json").isFile()) {
                String json = new String(Files.readAllBytes(new File(data, parts[0] + ".json").toPath()), StandardCharsets.UTF_8);
                reply(exchange, 200, json.replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
