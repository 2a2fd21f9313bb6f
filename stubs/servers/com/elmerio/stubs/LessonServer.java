/*
 * Stand-in for the lesson server (a Parse-style REST service), which can't be had here.
 * Serves GET {base}/classes/EllloHome|EllloAudio|EllloVideo as ServiceApi asks for them: the JSON
 * "where" filter (equality on each key), "order" (a field, "-" for descending) and "limit", from
 * stubs/servers/lessons.json, answering {"results": [...]}. It also serves the short audio file
 * stubs/servers/lesson.wav at {base}/media/lesson.wav, which the lessons' audio URLs point at, and
 * for any other path under /media/ (the "media.url" and "videos.url" settings point there).
 */
package com.elmerio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LessonServer {
    static final Path DIR = Paths.get("stubs", "servers");

    private final HttpServer server;

    /** Starts the server on 127.0.0.1 at the port (0: any free one). */
    public LessonServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/parse/classes/", this::classes);
        // Every clip (lessons, words, phrases, sounds, videos) is answered with the same audio file
        server.createContext("/media/", exchange ->
                send(exchange, 200, "audio/wav", Files.readAllBytes(DIR.resolve("lesson.wav"))));
        server.start();
    }

    /** The base URL that Retrofit takes (the "lessons.url" setting). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/parse/";
    }

    public void stop() {
        server.stop(0);
    }

    private void classes(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/parse/classes/".length());
        String data = new String(Files.readAllBytes(DIR.resolve("lessons.json")), StandardCharsets.UTF_8)
                .replace("{server}", "http://127.0.0.1:" + server.getAddress().getPort());
        JsonObject classes = JsonParser.parseString(data).getAsJsonObject();
        if (!classes.has(name)) {
            send(exchange, 404, "application/json", "{\"error\":\"unknown class\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject where = query.containsKey("where")
                ? JsonParser.parseString(query.get("where")).getAsJsonObject() : new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : classes.getAsJsonArray(name)) {
            if (matches(row.getAsJsonObject(), where)) rows.add(row.getAsJsonObject());
        }
        String order = query.get("order");
        if (order != null && !order.isEmpty()) {
            boolean descending = order.startsWith("-");
            String field = descending ? order.substring(1) : order;
            // Rows without the field sort first, as Parse sorts them
            Comparator<JsonObject> byField = Comparator.comparingDouble(
                    row -> row.has(field) ? row.get(field).getAsDouble() : Double.NEGATIVE_INFINITY);
            rows.sort(descending ? byField.reversed() : byField);
        }
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 100;
        JsonArray results = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(limit, rows.size()))) results.add(row);
        JsonObject body = new JsonObject();
        body.add("results", results);
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(JsonObject row, JsonObject where) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            JsonElement value = row.get(condition.getKey());
            if (value == null || !value.getAsString().equals(condition.getValue().getAsString())) return false;
        }
        return true;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
