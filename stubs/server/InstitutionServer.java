// Stand-in for the institution's server that the session url points at: HTTP on 127.0.0.1. It
// keeps the JSON posted to a path and answers a GET of that path with what it holds, an
// empty body where it holds nothing. Start: java -cp target/classes server.InstitutionServer [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

public final class InstitutionServer {
    public final ConcurrentHashMap<String, byte[]> held = new ConcurrentHashMap<>();
    private final HttpServer http;

    /** Port 0 takes any free port; port() tells which. */
    public InstitutionServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST")) {
            held.put(path, exchange.getRequestBody().readAllBytes());
        }
        byte[] body = held.getOrDefault(path, new byte[0]);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        InstitutionServer server = new InstitutionServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Institution server on http://127.0.0.1:" + server.port() + "/");
    }
}
