/*
 * Stand-in for the translation endpoint that TranslateHelper calls, which can't be had here.
 * Answers GET {base}translate_a/single?sl=en&tl=LANG&q=TEXT with the same JSON shape
 * ({"sentences": [{"trans": ...}]}), translating word by word from stubs/servers/dictionary.json;
 * words it doesn't know, and punctuation, stay as they are. Where the target language is the
 * source language (en), the text comes back as it was.
 */
package com.elmerio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TranslateServer {
    private static final Pattern WORD = Pattern.compile("[A-Za-z']+");

    private final HttpServer server;

    public TranslateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/translate_a/single", this::translate);
        server.start();
    }

    /** The base URL that TranslateHelper takes (the "translate.url" setting). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = LessonServer.query(exchange.getRequestURI().getRawQuery());
        JsonObject dictionaries = JsonParser.parseString(new String(
                Files.readAllBytes(LessonServer.DIR.resolve("dictionary.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        String language = query.getOrDefault("tl", "");
        boolean same = language.equals(query.getOrDefault("sl", "en"));
        if (!same && !dictionaries.has(language)) {
            LessonServer.send(exchange, 400, "application/json",
                    "{\"error\":\"unsupported language\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject words = same ? new JsonObject() : dictionaries.getAsJsonObject(language);
        Matcher matcher = WORD.matcher(query.getOrDefault("q", ""));
        StringBuffer translated = new StringBuffer();
        while (matcher.find()) {
            String word = matcher.group().toLowerCase(Locale.ROOT);
            String replacement = words.has(word) ? words.get(word).getAsString() : matcher.group();
            matcher.appendReplacement(translated, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(translated);
        JsonObject sentence = new JsonObject();
        sentence.addProperty("trans", translated.toString());
        JsonArray sentences = new JsonArray();
        sentences.add(sentence);
        JsonObject body = new JsonObject();
        body.add("sentences", sentences);
        LessonServer.send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
