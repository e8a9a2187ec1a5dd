/*
 * start creates and starts the server at once, so port() and url() work as soon as it returns;
 * each request body, whatever its method, is split on & and = and URL-decoded, a missing email or
 * type is stored as null, and the reply is the same success object whatever was sent.
 */
package subscribe;

// Stand-in for the newsletter server behind the subscribe screens: takes their form POST at
// /app-handler.php on loopback, keeps each email and type in memory and answers a JSON object.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscribeServer {

    public static class Subscription {
        public final String email;
        public final String type;

        Subscription(String email, String type) {
            this.email = email;
            this.type = type;
        }
    }

    private static final String HOST = "127.0.0.1";

    private final HttpServer server;
    private final List<Subscription> received = new CopyOnWriteArrayList<>();

    private SubscribeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.createContext("/app-handler.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
                received.add(new Subscription(form.get("email"), form.get("type")));
                byte[] answer = "{\"status\":\"success\"}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static SubscribeServer start(int port) throws IOException {
        return new SubscribeServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://" + HOST + ":" + port() + "/app-handler.php";
    }

    public List<Subscription> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        SubscribeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
