/*
 * Serves search results, thumbnails and lyrics from catalog.json over local HTTP, and start()
 * returns the base address that each search item puts into its thumbnail link.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the YouTube Data API's search and for the lyrics service, over the songs of
 * catalog.json, on 127.0.0.1 and a free port:
 * GET /youtube/v3/search?q=... answers the songs whose title and artist words hold every word of
 * q, as items with id.videoId and snippet.thumbnails.medium.url; GET /thumb/ID.png answers one
 * small plain image; GET /lyrics/ARTIST/TITLE answers {"lyrics": ...}, or 404 when it has none.
 */
public class StandInServer {
    private static final JsonArray catalog = new Gson().fromJson(new InputStreamReader(
            StandInServer.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8), JsonArray.class);

    /**
     * Starts the service and answers its base address, such as http://127.0.0.1:40123.
     */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/youtube/v3/search", exchange -> {
            Set<String> query = new HashSet<>();
            // Every parameter but q is ignored, so no API key is checked, unlike the YouTube Data
            // API, which needs one.
            for (String parameter : exchange.getRequestURI().getRawQuery().split("&")) {
                if (parameter.startsWith("q="))
                    query = words(URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8));
            }
            JsonArray items = new JsonArray();
            for (int i = 0; i < catalog.size(); i++) {
                JsonObject song = catalog.get(i).getAsJsonObject();
                // A song matches only if every query word is among its lowercased title and artist
                // words, and matches come back in catalog order, unranked and unpaged.
                if (words(song.get("title").getAsString() + " " + song.get("artist").getAsString()).containsAll(query)) {
                    String videoId = song.get("videoId").getAsString();
                    JsonObject item = new JsonObject();
                    item.add("id", object("videoId", videoId));
                    JsonObject snippet = object("title", song.get("title").getAsString());
                    snippet.add("thumbnails", object("medium", object("url", base + "/thumb/" + videoId + ".png")));
                    item.add("snippet", snippet);
                    items.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/thumb/", exchange -> {
            try (InputStream in = StandInServer.class.getResourceAsStream("thumb.png")) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
        });
        server.createContext("/lyrics/", exchange -> {
            String[] path = exchange.getRequestURI().getRawPath().split("/");
            for (int i = 0; i < catalog.size(); i++) {
                JsonObject song = catalog.get(i).getAsJsonObject();
                if (path.length == 4 && song.has("lyrics") && song.get("artist").getAsString().equalsIgnoreCase(URLDecoder.decode(path[2], StandardCharsets.UTF_8))
                        && song.get("title").getAsString().equalsIgnoreCase(URLDecoder.decode(path[3], StandardCharsets.UTF_8))) {
                    send(exchange, 200, "application/json", object("lyrics", song.get("lyrics").getAsString())
                            .toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 404, "application/json", object("error", "No lyrics found").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return base;
    }

    private static Set<String> words(String text) {
        return new HashSet<>(Arrays.asList(text.toLowerCase().trim().split("\\s+")));
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonObject)
            o.add(key, (JsonObject) value);
        else
            o.addProperty(key, (String) value);
        return o;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
