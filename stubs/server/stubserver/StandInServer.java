/*
 * Stand-in server for the app's two outside services, on the JDK's own HTTP server at
 * http://localhost:8089/ (the app's settings, values/settings.xml, point there):
 * - POST /webservice.php, the poetry web service: the poems of stubs/server/poems.txt, one a
 *   line, as {"rumiQuotes":{"rumiQuotes":{"quotes":[...]}}}.
 * - GET /services/rest/?method=flickr.photos.search&text=...&extras=url_m&format=json&nojsoncallback=1,
 *   in the shape of Flickr's REST answer: the photos of stubs/server/photos.tsv (id, title, tags,
 *   colour) whose title or tags contain the text, each with url_m on this server.
 * - GET /photos/ID.png: a plain image in that photo's colour.
 * Data files are read relative to the project root. Start: java stubs/server/stubserver/StandInServer.java
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class StandInServer {
    public static final int PORT = 8089;
    private static final String DATA = "stubs/server/";
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server on http://localhost:" + PORT + "/");
    }

    /** Starts the server unless it already runs. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/webservice.php", StandInServer::poems);
        server.createContext("/services/rest/", StandInServer::search);
        server.createContext("/photos/", StandInServer::photo);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void poems(HttpExchange exchange) throws IOException {
        List<String> quotes = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DATA + "poems.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) quotes.add(quote(line));
        }
        send(exchange, 200, "application/json",
                "{\"rumiQuotes\":{\"rumiQuotes\":{\"quotes\":[" + String.join(",", quotes) + "]}}}");
    }

    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if (!"flickr.photos.search".equals(params.get("method"))) {
            send(exchange, 200, "application/json", "{\"stat\":\"fail\",\"code\":112,\"message\":"
                    + quote("Method \"" + params.get("method") + "\" not found") + "}");
            return;
        }
        // Only method, text and extras are read, and any api_key is ignored, unlike Flickr, which
        // rejects a call without a valid key; the text is matched against title and tags alone,
        // whereas Flickr also searches descriptions.
        String text = params.getOrDefault("text", "").toLowerCase(Locale.ROOT);
        boolean withUrl = params.getOrDefault("extras", "").contains("url_m");
        String host = exchange.getRequestHeaders().getFirst("Host");
        List<String> found = new ArrayList<>();
        for (String[] photo : photos()) {
            if ((photo[1] + " " + photo[2]).toLowerCase(Locale.ROOT).contains(text)) {
                found.add("{\"id\":" + quote(photo[0]) + ",\"title\":" + quote(photo[1])
                        + (withUrl ? ",\"url_m\":" + quote("http://" + host + "/photos/" + photo[0] + ".png") : "") + "}");
            }
        }
        // page, pages and perpage are fixed, and every match comes back in this one page even past
        // 100, unlike Flickr, which splits results into pages of per_page photos.
        send(exchange, 200, "application/json", "{\"photos\":{\"page\":1,\"pages\":1,\"perpage\":100,\"total\":"
                + found.size() + ",\"photo\":[" + String.join(",", found) + "]},\"stat\":\"ok\"}");
    }

    private static void photo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/photos/".length());
        for (String[] photo : photos()) {
            if (name.equals(photo[0] + ".png")) {
                int[] pixels = new int[240 * 160];
                Arrays.fill(pixels, Integer.parseInt(photo[3].substring(1), 16));
                BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, 240, 160, pixels, 0, 240);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            }
        }
        send(exchange, 404, "text/plain", "No such photo");
    }

    /** The photos of photos.tsv, each as {id, title, tags, colour}; the first line names the columns. */
    private static List<String[]> photos() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(DATA + "photos.tsv"), StandardCharsets.UTF_8);
        List<String[]> photos = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isEmpty()) photos.add(line.split("\t"));
        }
        return photos;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
