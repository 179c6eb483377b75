package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the app store, on loopback and a free port: answers the details page of each
 * package in the catalog it is given (package name to current version) with that version in the
 * page, and 404 for any other package. The app reaches it through UpdateChecker.storeUrl.
 */
public final class StoreServer {
    private final HttpServer server;

    public StoreServer(final Map<String, String> catalog) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/store/apps/details", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String version = query == null ? null : catalog.get(query.replaceFirst("^id=", ""));
            byte[] page = (version == null ? "Not found"
                    : "<html><body><div itemprop=\"softwareVersion\"> " + version + " </div></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(version == null ? 404 : 200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
    }

    /** The details page address; the package name is appended. */
    public String detailsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=";
    }

    public void stop() {
        server.stop(0);
    }
}
