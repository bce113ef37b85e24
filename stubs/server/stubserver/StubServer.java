/*
 * Serves canned JSON over HTTPS for several hosts and picks the answer by Host header and path,
 * building it from data.json. start() loads the data and key store only once; later calls only
 * reset the forced status and body. Anything unmatched gets a 404 with an error body.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app calls, which can't be had here: Dailymotion's API (search and
 * related videos), the download-link service, Vimeo's video search and the app's settings server.
 * One HTTPS server on 127.0.0.1:443 (stubs/hosts sends their names here) answers each from
 * stubs/server/data.json, computed from the request; what it doesn't know gets a 404.
 */
public class StubServer {
    private static HttpsServer server;
    private static JsonObject data;
    /** Set by a test to answer every request with this status and, if set, this body, as a faulty server does; start() clears both. */
    public static volatile int forcedStatus;
    public static volatile String forcedBody;

    public static synchronized void start() throws Exception {
        forcedStatus = 0;
        forcedBody = null;
        if (server != null) {
            return;
        }
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(new FileInputStream("target/stub.jks"), "changeit".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement answer = null;
        if (host.equals("api.dailymotion.com") && path.length == 2 && path[1].equals("videos")) {
            String search = query.getOrDefault("search", "").toLowerCase();
            // Dailymotion's search is full-text. Here a video matches only when its lowercased
            // title contains the search string, and the page carries only limit and list, without
            // the API's page, total or has_more.
            answer = page(video -> title(video).contains(search), query);
        } else if (host.equals("api.dailymotion.com") && path.length == 4 && path[3].equals("related")) {
            JsonObject of = video(path[2]);
            if (of != null) {
                // Here "related" means sharing at least one title word, excluding the video
                // itself, rather than Dailymotion's own relatedness.
                answer = page(video -> video != of && !Collections.disjoint(words(video), words(of)), query);
            }
        } else if (host.equals("www.saveitoffline.com")) {
            String url = query.getOrDefault("url", "");
            answer = links(video(url.substring(url.lastIndexOf('/') + 1)));
        } else if (host.equals("api.vimeo.com") && path.length == 2 && path[1].equals("videos")) {
            // Vimeo's API requires an access token, but this server ignores any Authorization
            // header, and its answer carries only total and data, with no paging.
            answer = vimeo(query.getOrDefault("query", "").toLowerCase());
        } else if (host.equals("localhost") && path.length == 3 && path[1].equals("settings")
                && data.getAsJsonObject("settings").has(path[2])) {
            answer = new JsonObject();
            answer.getAsJsonObject().addProperty("data", data.getAsJsonObject("settings").get(path[2]).toString());
        }
        byte[] body = (forcedBody != null ? forcedBody : answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(forcedStatus != 0 ? forcedStatus : answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String title(JsonObject video) {
        return video.get("title").getAsString().toLowerCase();
    }

    private static java.util.List<String> words(JsonObject video) {
        return Arrays.asList(title(video).split("\\s+"));
    }

    private static JsonObject video(String id) {
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    /** Dailymotion's answer: the matching videos, at most "limit", with only the asked "fields". */
    private static JsonObject page(Predicate<JsonObject> matches, Map<String, String> query) {
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (list.size() < limit && matches.test(video)) {
                JsonObject item = new JsonObject();
                for (String field : query.getOrDefault("fields", "id").split(",")) {
                    item.add(field, video.get(field));
                }
                list.add(item);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("limit", limit);
        page.add("list", list);
        return page;
    }

    /** The link service's answer: the video's title and one mp4 link per quality it comes in. */
    private static JsonObject links(JsonObject video) {
        if (video == null) {
            return null;
        }
        String id = video.get("id").getAsString();
        JsonArray urls = new JsonArray();
        for (JsonElement quality : video.getAsJsonArray("qualities")) {
            JsonObject link = new JsonObject();
            link.addProperty("id", "https://www.saveitoffline.com/get/" + id + "/" + quality.getAsString() + ".mp4");
            link.addProperty("label", quality.getAsString() + " - mp4");
            urls.add(link);
        }
        JsonObject links = new JsonObject();
        links.add("title", video.get("title"));
        links.add("urls", urls);
        return links;
    }

    /** Vimeo's answer: the videos whose names hold the query, each with its pictures' base link. */
    private static JsonObject vimeo(String search) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("vimeo")) {
            JsonObject video = element.getAsJsonObject();
            if (video.get("name").getAsString().toLowerCase().contains(search)) {
                JsonObject item = new JsonObject();
                item.add("uri", video.get("uri"));
                item.add("name", video.get("name"));
                JsonObject pictures = new JsonObject();
                pictures.add("base_link", video.get("base_link"));
                item.add("pictures", pictures);
                found.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", found.size());
        answer.add("data", found);
        return answer;
    }
}
